/*
 * Handles the Yes button of the voice resend prompt. It asks for a resend of type "tel" to the
 * registration number with the stored requested country code, reaching the PIN view and contexts
 * through ResendTypeDialogListener's parent InputPinResendListener.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;

class ResendConfirmListener implements DialogInterface.OnClickListener {

    final ResendTypeDialogListener parentListener;

    ResendConfirmListener(final ResendTypeDialogListener _parentListener) {
        parentListener = _parentListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        parentListener.parentListener.pinView.sendVerificationCode("tel",
                UserPrefs.getRegTel(parentListener.parentListener.context),
                AppConfigPrefs.getRequestedPhoneCode(parentListener.parentListener.pinView.appContext), true);
    }
}
