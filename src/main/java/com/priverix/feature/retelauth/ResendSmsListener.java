/*
 * Handles the retry button on the PIN page. If the stored phone code is "+81" (compared ignoring
 * case), the code is resent by SMS at once. With any other code, or none, a dialog offers SMS or
 * voice, and ResendMethodListener carries out the choice.
 */
package com.priverix.feature.retelauth;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;

class ResendSmsListener implements android.view.View.OnClickListener {

    final InputPinView pinView;
    final Context context;

    ResendSmsListener(InputPinView pinView, Context context) {
        this.pinView = pinView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        String phoneCode = AppConfigPrefs.getRequestedPhoneCode(this.pinView.appContext);
        // Null or empty codes also take the dialog path: "+44" and "" both show the choice, while
        // "+81" skips it.
        if (phoneCode == null || phoneCode.length() <= 0 || !phoneCode.equalsIgnoreCase("+81")) {
            CharSequence[] methods = new CharSequence[]{
                    this.pinView.appContext.getString(R.string.reg_phone_resend_sms_label),
                    this.pinView.appContext.getString(R.string.reg_phone_resend_voice_label)
            };
            new AlertDialog.Builder(this.context).setTitle(this.pinView.appContext.getString(R.string.reg_phone_resend_dialog_title)).setItems(methods, new ResendMethodListener(this)).show();
            return;
        }
        // Uses the number saved by SendSmsListener rather than the input field, so the resend
        // targets the saved registration number.
        this.pinView.sendVerification("sms", UserPrefs.getRegTel(this.context), AppConfigPrefs.getRequestedPhoneCode(this.pinView.appContext), true);
    }
}
