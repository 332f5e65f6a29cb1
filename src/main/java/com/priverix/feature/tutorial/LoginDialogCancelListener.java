/*
 * Sets the login view's pending flag back to true when the confirmation dialog is cancelled, so
 * the login button works again.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
    final LoginClickListener listener;

    LoginDialogCancelListener(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.loginView.pending = true;
    }
}
