/*
 * Send-button handler on the phone-number page. It saves the typed number as the registration
 * number, then requests an SMS code for it, using the selected country's detail as the phone code.
 */
package com.priverix.feature.retelauth;

import android.view.View;

import com.priverix.data.prefs.UserPrefs;

class SendSmsListener implements android.view.View.OnClickListener {

    final InputPhoneNumberView phoneView;

    SendSmsListener(InputPhoneNumberView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View view) {
        // Saving first matters because InputPinView.submitPin later compares this stored number
        // with the requested one.
        UserPrefs.setRegTel(this.phoneView.getContext(), this.phoneView.phoneNumberField.getText().toString());
        this.phoneView.sendVerification("sms", UserPrefs.getRegTel(this.phoneView.getContext()), this.phoneView.selectedCountry.detail, true);
    }
}
