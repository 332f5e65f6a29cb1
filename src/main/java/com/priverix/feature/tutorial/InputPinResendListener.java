/*
 * Handles the resend button on the PIN page. A stored country code of "+81" gets an SMS resend
 * straight away. Any other code gets a dialog, and ResendTypeDialogListener handles the choice
 * there, reading pinView and context from this object.
 */
package com.priverix.feature.tutorial;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;

class InputPinResendListener implements View.OnClickListener {

    final InputPinView pinView;
    /**
     * Used to build the dialog and to read the registration number. pinView.appContext supplies
     * the strings and the stored country code.
     */
    final Context context;

    InputPinResendListener(final InputPinView _pinView, Context _context) {
        pinView = _pinView;
        context = _context;
    }

    @Override
    public void onClick(final View v) {
        if (pinView.pending) {
            pinView.pending = false;
            String currentCode = AppConfigPrefs.getRequestedPhoneCode(pinView.appContext);
            // Only an exact, case-insensitive match of "+81" skips the choice. A null or empty
            // code falls through to the dialog.
            if (currentCode != null && currentCode.length() > 0 && currentCode.equalsIgnoreCase("+81")) {
                pinView.sendVerificationCode("sms", UserPrefs.getRegTel(context), AppConfigPrefs.getRequestedPhoneCode(pinView.appContext), true);
            } else {
                final CharSequence[] items = new CharSequence[]{
                        pinView.appContext.getString(R.string.reg_phone_resend_sms_label),
                        pinView.appContext.getString(R.string.reg_phone_resend_voice_label)};

                new AlertDialog.Builder(context)
                        .setTitle(pinView.appContext.getString(R.string.reg_phone_resend_dialog_title))
                        .setItems(items, new ResendTypeDialogListener(this))
                        .show();
                // Re-armed at once because showing the dialog sends nothing. A request starts only
                // once an item is chosen.
                pinView.pending = true;
            }
        }
    }
}
