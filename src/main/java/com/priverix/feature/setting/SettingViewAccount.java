/*
 * Sets up the account settings screen on attach. The shared action bar shows the account title,
 * and the password, email and Facebook rows each get a click listener that is handed this view.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.priverix.R;

public class SettingViewAccount extends SettingViewBase {

	public SettingViewAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttach(){
		super.onAttach();

		// title
		TextView actionBarTitle = (TextView)findViewById(R.id.action_bar_title);
		actionBarTitle.setText(getResources().getString(R.string.setting_account));

		// buttons
		(findViewById(R.id.setting_account_password)).setOnClickListener(new PasswordClickListener(this));
		(findViewById(R.id.setting_account_email)).setOnClickListener(new EmailClickListener(this));
		(findViewById(R.id.setting_account_facebook)).setOnClickListener(new FacebookClickListener(this));
	}

}
