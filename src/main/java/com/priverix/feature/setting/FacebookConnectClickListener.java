/*
 * Click handler that builds a fresh SocialLogin from the settings view's activity, session and
 * user fields, stores it on the view, then starts login through it.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.login.SocialLogin;

//facebook button on click listener
class FacebookConnectClickListener implements View.OnClickListener {
	final SettingViewFacebook facebook;

	FacebookConnectClickListener(SettingViewFacebook facebook) {
		this.facebook = facebook;
	}

	@Override
	public void onClick(View v) {
		// Each click replaces any helper already held by the view before login starts.
		facebook.facebookHelper = new SocialLogin(
				facebook.activity, facebook.facebookSession, MediaStorage.userFields);
		facebook.facebookHelper.login();
	}
}
