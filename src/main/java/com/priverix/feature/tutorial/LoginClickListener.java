/*
 * Asks for confirmation before logging in, using the view's pending flag as a one-at-a-time guard.
 * A tap while pending is false does nothing. The flag is cleared here and set back by the dialog's
 * listeners or by the login callbacks.
 */
package com.priverix.feature.tutorial;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;
import com.priverix.system.api.ApiClient;

class LoginClickListener implements View.OnClickListener {
    final LoginView loginView;
    final ApiClient client;

    LoginClickListener(LoginView loginView, ApiClient client) {
        this.loginView = loginView;
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        if (loginView.pending == false) {
            return;
        }
        // Cleared before the dialog opens so repeated taps cannot stack several dialogs.
        loginView.pending = false;

        String message = loginView.appContext.getString(R.string.login_warning_message
        );
        new AlertDialog.Builder(loginView.getContext())
                .setMessage(message)
                .setPositiveButton(R.string.yes,
                        new LoginDialogPositiveListener(this))
                .setNegativeButton(R.string.cancel,
                        new LoginDialogNegativeListener(this))
                .setOnKeyListener(new LoginDialogKeyListener(this))
                .setOnCancelListener(new LoginDialogDismissListener(this))
                .setOnCancelListener(new LoginDialogCancelListener(this))
                .show();
    }
}
