/*
 * Click handler for the country button on the phone-number page; it only forwards the click to the
 * owning view's country picker.
 */
package com.priverix.feature.retelauth;

import android.view.View;

class CountryButtonListener implements android.view.View.OnClickListener {

    final InputPhoneNumberView phoneView;

    CountryButtonListener(InputPhoneNumberView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View view) {
        this.phoneView.showCountryPicker();
    }
}
