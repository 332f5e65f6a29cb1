/*
 * Applies a country picked in the dialog. It stores the country on the phone number view, shows
 * its detail and resolved name, closes the dialog and calls markPending.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;

import com.priverix.feature.contact.ResourceLabel;

class InputPhoneNumberItemListener implements DialogInterface.OnClickListener {

    final InputPhoneNumberView phoneNumberView;

    InputPhoneNumberItemListener(final InputPhoneNumberView _phoneNumberView) {
        phoneNumberView = _phoneNumberView;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // which is the index of the tapped row, so countries must be in the same order as the
        // dialog's items. The cast expects each entry to be a ResourceLabel.
        phoneNumberView.selectedCountry = (ResourceLabel) phoneNumberView.countries.get(which);
        phoneNumberView.countryNumberView.setText(phoneNumberView.selectedCountry.detail);
        phoneNumberView.countryNameView.setText(phoneNumberView.selectedCountry.resolve(phoneNumberView.getContext()));
        dialog.dismiss();
        phoneNumberView.markPending();
    }
}
