/*
 * Page at flipper index 1 in NewRegisterActivity, reached when a code request gets response code
 * "9109". It wires the SMS send and login buttons, and on every page change it shows the stored
 * registration number.
 */
package com.priverix.feature.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;

public class TelAuthView extends RegisterBaseView {

    private TextView phoneNumberView;

    public TelAuthView(final Context context, final AttributeSet attrs) {super(context, attrs);}

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;

        final Button sendSmsButton = (Button) findViewById(R.id.reg_send_sms);
        sendSmsButton.setOnClickListener(new TelAuthSendSmsListener(this));

        final Button loginButton = (Button) findViewById(R.id.reg_login);
        loginButton.setOnClickListener(new TelAuthLoginListener(this));
    }

    @Override
    public void onPageSelected(int index) {
        if (viewFlipperId == index) {
            // Saving step 1 lets a restarted activity reopen on this page.
            AppConfigPrefs.setTutorialNewregStep(appContext, 1);
        }

        // This part runs for any selected index, not just this page's, so the number text
        // refreshes whenever the flipper moves. A null number keeps the previous text.
        String phoneNumberText = UserPrefs.getRegTel(getContext());
        phoneNumberView = (TextView)findViewById(R.id.reg_phone_number);
        if (phoneNumberText != null) {
            phoneNumberView.setText(phoneNumberText);
        }
    }
}
