/*
 * Reacts to the dialog being cancelled by setting the login view's pending flag back to true,
 * which re-enables the login button.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnCancelListener {
    final LoginClickListener listener;

    LoginDialogDismissListener(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.loginView.pending = true;
    }
}
