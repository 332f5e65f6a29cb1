/*
 * When confirm is pressed, hides the keyboard, reads the text typed into the PIN field and passes
 * it to InputPinView.submitPin, which checks the number and sends it.
 */
package com.priverix.feature.retelauth;

import android.view.View;
import android.widget.EditText;

import com.priverix.R;

class PinSubmitListener implements android.view.View.OnClickListener {

    final InputPinView pinView;

    PinSubmitListener(InputPinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public void onClick(View view) {
        pinView.hideKeyboard();
        String pinCode = ((EditText) this.pinView.findViewById(R.id.reg_edit_pincode)).getText().toString();
        if (pinCode != null) {
            this.pinView.submitPin(pinCode);
        }
    }
}
