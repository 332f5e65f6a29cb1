/*
 * Opens the country picker on the login view when its button is tapped, and keeps no state of its
 * own.
 */
package com.priverix.feature.tutorial;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginView loginView;

    LoginButtonClickListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        loginView.showCountryPicker();
    }
}
