/*
 * Acts on the resend type picked in InputPinResendListener's dialog. Item 0 resends by SMS at
 * once. Item 1 opens a yes/no prompt whose buttons are ResendConfirmListener and
 * ResendCancelListener, and both receive this object so they can reach the PIN view.
 */
package com.priverix.feature.tutorial;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;

class ResendTypeDialogListener implements DialogInterface.OnClickListener {

    final InputPinResendListener parentListener;

    ResendTypeDialogListener(final InputPinResendListener _parentListener) {
        parentListener = _parentListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int item) {
        // The indices follow the items array built in InputPinResendListener: 0 is the SMS label
        // and 1 is the voice label.
        switch (item) {
            case 0:
                parentListener.pinView.sendVerificationCode("sms", UserPrefs.getRegTel(parentListener.context),
                        AppConfigPrefs.getRequestedPhoneCode(parentListener.pinView.appContext), true);
                break;

            case 1:
                new AlertDialog.Builder(parentListener.context)
                        .setMessage(parentListener.pinView.appContext
                                .getString(R.string.reg_phone_resend_voice_msg))
                        .setPositiveButton(parentListener.pinView.appContext
                                .getString(R.string.yes), new ResendConfirmListener(this))
                        .setNegativeButton(parentListener.pinView.appContext
                                .getString(R.string.no), new ResendCancelListener(this)).show();
                break;
        }
        // The type dialog closes in every case, including after the voice prompt has been shown.
        dialog.dismiss();
    }
}
