/*
 * Receives the in-app PIN broadcast registered by NewRegisterActivity. It writes the code into the
 * PIN field, then submits it through the PIN page's InputPinView, as if the user had typed it.
 */
package com.priverix.feature.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.priverix.R;

class PinCodeSmsReceiver extends BroadcastReceiver {

    final NewRegisterActivity activity;

    PinCodeSmsReceiver(final NewRegisterActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The broadcast is ignored until setupPages has set pinView, and also when the field or
        // the pin_code extra is missing.
        if (activity.pinView != null) {
            final EditText pinInput = (EditText)activity.pinView.findViewById(R.id.reg_edit_pincode);
            if (pinInput != null && intent != null && intent.getStringExtra("pin_code") != null) {
                pinInput.setText(intent.getStringExtra("pin_code"));
                final InputPinView pinView = (InputPinView) activity.pinView.findViewById(R.id.reg_regphone_pininput_view);
                pinView.submitPin(intent.getStringExtra("pin_code"));
            }
        }
    }
}
