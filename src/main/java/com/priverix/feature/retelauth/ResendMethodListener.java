/*
 * Applies the choice from the resend-method dialog shown by ResendSmsListener. Item 0 resends the
 * code by SMS straight away. Item 1 first asks for confirmation, with the yes button wired to
 * TelCallConfirmListener and the no button to CancelListener. Both paths reuse the stored
 * registration number and requested phone code, and the method dialog is dismissed after either
 * choice.
 */
package com.priverix.feature.retelauth;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;

class ResendMethodListener implements android.content.DialogInterface.OnClickListener {

    final ResendSmsListener parentListener;

    ResendMethodListener(ResendSmsListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The indexes follow the order of the methods array in ResendSmsListener: SMS label first,
        // voice label second.
        switch (i) {
            case 0:
                this.parentListener.pinView.sendVerification("sms", UserPrefs.getRegTel(this.parentListener.context), AppConfigPrefs.getRequestedPhoneCode(this.parentListener.pinView.appContext), true);
                break;
            case 1:
                new AlertDialog.Builder(this.parentListener.context).setMessage(this.parentListener.pinView.appContext.getString(R.string.reg_phone_resend_voice_msg)).setPositiveButton(this.parentListener.pinView.appContext.getString(R.string.yes), new TelCallConfirmListener(this)).setNegativeButton(this.parentListener.pinView.appContext.getString(R.string.no), new CancelListener(this)).show();
                break;
            default:
                break;
        }
        dialogInterface.dismiss();
    }
}
