/*
 * A click on the bound view opens the phone number page's country picker. The listener keeps the
 * page only to forward this call.
 */
package com.priverix.feature.tutorial;

import android.view.View;

class InputPhoneNumberClickListener implements View.OnClickListener {

    final InputPhoneNumberView phoneNumberView;

    InputPhoneNumberClickListener(final InputPhoneNumberView _phoneNumberView) {
        phoneNumberView = _phoneNumberView;
    }

    @Override
    public void onClick(final View v) {
        phoneNumberView.showCountryPicker();
    }
}
