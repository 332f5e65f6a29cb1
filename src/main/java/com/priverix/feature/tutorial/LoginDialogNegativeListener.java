/*
 * Runs on the dialog's cancel button and only sets the login view's pending flag back to true, so
 * login can be tapped again.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;

class LoginDialogNegativeListener implements DialogInterface.OnClickListener {
    final LoginClickListener listener;

    LoginDialogNegativeListener(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.loginView.pending = true;
    }
}
