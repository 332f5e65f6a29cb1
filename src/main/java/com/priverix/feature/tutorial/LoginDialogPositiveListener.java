/*
 * Runs when the login is confirmed. It reads phone, email and password from the view, builds a
 * login request with the chosen country, and sends it with a LoginCallback while a progress dialog
 * shows.
 */
package com.priverix.feature.tutorial;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.provider.RequestBuilder;

import java.util.Hashtable;

class LoginDialogPositiveListener implements DialogInterface.OnClickListener {
    final LoginClickListener listener;

    LoginDialogPositiveListener(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.loginView.hideKeyboard();
        Editable telField = listener.loginView.telField.getText();
        Editable emailField = listener.loginView.emailField.getText();
        Editable passwordField = listener.loginView.passwordField.getText();

        // Email and phone are trimmed, but the password is passed as typed. The selected country's
        // detail goes in as well.
        Hashtable<String, String> params = RequestBuilder.buildLoginRequest(
                listener.loginView.appContext, emailField.toString().trim(),
                telField.toString().trim(), listener.loginView.selectedCountry.detail,
                passwordField.toString());

        // A null request shows the phone-or-email error toast and resets pending so the user can
        // try again.
        if (params == null) {
            String errorMessage = listener.loginView.appContext
                    .getString(R.string.reg_login_tel_email_error);
            UiHelper.showToast(errorMessage);
            listener.loginView.pending = true;
            return;
        }

        String message = listener.loginView.getResources()
                .getString(R.string.dialog_nw_processing);
        // The view's context is cast to Activity, so this view must live inside an activity.
        listener.loginView.progressHelper.showProgress(message,
                (Activity) (listener.loginView.getContext()));
        try {
            listener.client.requestApi(params, new LoginCallback(this));
        } catch (Exception e) {
            // If sending throws, no callback will arrive, so the progress is dismissed and pending
            // is reset here.
            listener.loginView.progressHelper.dismissProgress();
            listener.loginView.pending = true;
        }
    }
}
