/*
 * Sets the login view's pending flag to true on any key event in the confirmation dialog. It
 * returns false, so the dialog still handles the key itself.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginDialogKeyListener implements DialogInterface.OnKeyListener {
    final LoginClickListener listener;

    LoginDialogKeyListener(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        listener.loginView.pending = true;
        return false;
    }
}
