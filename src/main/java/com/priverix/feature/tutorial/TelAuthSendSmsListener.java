/*
 * Requests a new SMS code, marked as a resend, for the stored registration number and requested
 * country code. It runs once per armed pending state, and RegisterRequestCallback re-arms it.
 */
package com.priverix.feature.tutorial;

import android.view.View;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;

class TelAuthSendSmsListener implements View.OnClickListener {

    final TelAuthView view;

    TelAuthSendSmsListener(final TelAuthView _view) {
        view = _view;
    }

    @Override
    public void onClick(final View v) {
        if (view.pending) {
            view.pending = false;
            view.sendVerificationCode("sms", UserPrefs.getRegTel(view.getContext()), AppConfigPrefs.getRequestedPhoneCode(view.appContext), true);
        }
    }
}
