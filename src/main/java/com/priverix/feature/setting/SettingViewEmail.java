/*
 * Shows the user's stored email on attach, or a not-registered message when it is empty, and wires
 * the register button to a listener built with this view.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;

public class SettingViewEmail extends SettingViewBase {

	TextView emailText;

	public SettingViewEmail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttach(){
		super.onAttach();

		// title bar
		TextView actionBarTitle = (TextView)findViewById(R.id.action_bar_title);
		actionBarTitle.setText(getResources().getString(R.string.setting_account_email));

		// content
		emailText = (TextView)findViewById(R.id.setting_email_current);
		// Emptiness is decided by CommonUtils.isEmpty on the stored value; only otherwise is that
		// value shown as the text.
		if (CommonUtils.isEmpty(UserPrefs.getEmail(context))) {
			emailText.setText(R.string.setting_email_not_regist);
		} else {
			emailText.setText(UserPrefs.getEmail(context));
		}

		((Button)findViewById(R.id.setting_email_regist)).setOnClickListener(new EmailFeedbackClickListener(this));
	}

}
