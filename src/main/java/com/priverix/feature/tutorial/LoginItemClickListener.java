/*
 * Applies a country picked on the login page. It stores the country, shows its detail and resolved
 * name, dismisses the dialog, then calls markPending.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;

import com.priverix.feature.contact.ResourceLabel;

class LoginItemClickListener implements DialogInterface.OnClickListener {

    final LoginView loginView;

    LoginItemClickListener(final LoginView _loginView) {
        loginView = _loginView;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // which indexes countries directly, so the list order must match the dialog's items.
        loginView.selectedCountry = (ResourceLabel) loginView.countries.get(which);
        loginView.countryNumberView.setText(loginView.selectedCountry.detail);
        loginView.countryNameView.setText(loginView.selectedCountry.resolve(loginView.getContext()));
        dialog.dismiss();
        loginView.markPending();
    }
}
