/*
 * Submits the typed PIN from the PIN page for verification, once per armed pending state.
 */
package com.priverix.feature.tutorial;

import android.view.View;
import android.widget.EditText;

import com.priverix.R;

class InputPinClickListener implements View.OnClickListener {

    final InputPinView pinView;

    InputPinClickListener(final InputPinView _pinView) {
        pinView = _pinView;
    }

    @Override
    public void onClick(final View v) {
        if (pinView.pending) {
            // pending is cleared before the request so a second tap does nothing until a callback
            // sets it again. The keyboard is hidden before the PIN is read.
            pinView.pending = false;
            pinView.hideKeyboard();
            final String pin = ((EditText) pinView.findViewById(R.id.reg_edit_pincode)).getText().toString();
            pinView.verifyPin(pin);
        }
    }
}
