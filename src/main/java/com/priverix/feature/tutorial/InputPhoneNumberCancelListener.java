/*
 * Cancelling the country dialog calls markPending on the phone number view. A country selection
 * ends with the same call, so either way out of the dialog leaves the view in the same state.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;

class InputPhoneNumberCancelListener implements DialogInterface.OnCancelListener {

    final InputPhoneNumberView phoneNumberView;

    InputPhoneNumberCancelListener(final InputPhoneNumberView _phoneNumberView) {
        phoneNumberView = _phoneNumberView;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        phoneNumberView.markPending();
    }
}
