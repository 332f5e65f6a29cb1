/*
 * Receives the broadcast registered by ReTelAuthActivity and copies its pin_code extra into the
 * PIN field so the user can confirm without typing. It does not submit the PIN itself.
 */
package com.priverix.feature.retelauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.priverix.R;

class SmsCodeReceiver extends BroadcastReceiver {

    final ReTelAuthActivity activity;


    SmsCodeReceiver(ReTelAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Does nothing before the PIN page exists, when the field is missing, or when the extra is
        // absent.
        if (this.activity.pinView != null) {
            EditText pinCodeEditText = (EditText) this.activity.pinView.findViewById(R.id.reg_edit_pincode);
            if (pinCodeEditText != null && intent != null && intent.getStringExtra("pin_code") != null) {
                pinCodeEditText.setText(intent.getStringExtra("pin_code"));
            }
        }

    }
}
