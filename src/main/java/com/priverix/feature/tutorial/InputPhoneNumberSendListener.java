/*
 * Sends the typed phone number for SMS verification. The number is first stored as the
 * registration number, and the selected country's detail is used as the country code.
 */
package com.priverix.feature.tutorial;

import android.view.View;

import com.priverix.data.prefs.UserPrefs;

class InputPhoneNumberSendListener implements View.OnClickListener {

    final InputPhoneNumberView phoneNumberView;

    InputPhoneNumberSendListener(final InputPhoneNumberView _phoneNumberView) {
        phoneNumberView = _phoneNumberView;
    }

    @Override
    public void onClick(final View v) {
        // pending works as a one-shot gate: clearing it blocks repeat taps until the request path
        // sets it back to true.
        if (phoneNumberView.pending) {
            phoneNumberView.pending = false;
            UserPrefs.setRegTel(phoneNumberView.getContext(), phoneNumberView.phoneNumberView.getText().toString().trim());
            // The number is read back from UserPrefs, so the value sent is the trimmed text just
            // stored. selectedCountry must already be set by a dialog choice.
            phoneNumberView.sendVerificationCode("sms", UserPrefs.getRegTel(phoneNumberView.getContext()), phoneNumberView.selectedCountry.detail, false);
        }
    }
}
