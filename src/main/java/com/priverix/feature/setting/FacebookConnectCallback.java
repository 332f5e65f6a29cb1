/*
 * Login listener that asks the Facebook settings view to start its sync request once a social
 * login succeeds, and does nothing on a login error.
 */
package com.priverix.feature.setting;

import com.priverix.feature.login.StatusListener;

// after facebook login, start the sync request
class FacebookConnectCallback implements StatusListener {
	final SettingViewFacebook facebook;

	FacebookConnectCallback(SettingViewFacebook facebook) {
		this.facebook = facebook;
	}

	@Override
	public void onLogin() {
		facebook.startSyncRequest();
	}

	@Override
	public void onError(String errcode) {
	}
}
