/*
 * Cancelling the login page's country dialog calls markPending on the login view, just as a
 * selection does.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

    final LoginView loginView;

    LoginCancelListener(final LoginView _loginView) {
        loginView = _loginView;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        loginView.markPending();
    }
}
