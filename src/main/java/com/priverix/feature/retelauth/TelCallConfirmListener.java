/*
 * Yes button of the voice-resend confirmation. It calls PhoneAuthView.sendVerification with method
 * "tel" for the saved registration number and requested phone code, reaching the PIN view and
 * context through two listener hops.
 */
package com.priverix.feature.retelauth;

import android.content.DialogInterface;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;

class TelCallConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ResendMethodListener parentListener;

    TelCallConfirmListener(ResendMethodListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // parentListener.parentListener is the ResendSmsListener that holds the PIN view and the
        // dialog context.
        this.parentListener.parentListener.pinView.sendVerification(
                "tel",
                UserPrefs.getRegTel(this.parentListener.parentListener.context),
                AppConfigPrefs.getRequestedPhoneCode(this.parentListener.parentListener.pinView.appContext),
                true
        );
    }
}
