/*
 * Applies a pick from the country single-choice dialog to the phone-number view: the chosen entry
 * becomes the selected country, its code and name labels are refreshed, then the dialog closes.
 */
package com.priverix.feature.retelauth;

import android.content.DialogInterface;

import com.priverix.feature.contact.ResourceLabel;

class CountryChoiceListener implements android.content.DialogInterface.OnClickListener {

    final InputPhoneNumberView phoneView;

    CountryChoiceListener(InputPhoneNumberView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index i lines up with the countries list because showCountryPicker builds the dialog
        // items from that list in the same order.
        this.phoneView.selectedCountry = (ResourceLabel) this.phoneView.countries.get(i);
        this.phoneView.countryCodeView.setText(this.phoneView.selectedCountry.detail);
        this.phoneView.countryNameView.setText(this.phoneView.selectedCountry.resolve(this.phoneView.getContext()));
        dialogInterface.dismiss();
    }
}
