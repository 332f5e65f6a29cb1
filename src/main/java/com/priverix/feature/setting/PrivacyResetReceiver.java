/*
 * Broadcast receiver that reloads the friend tag setting on any intent and hides the progress
 * PrivacySearchListener showed on that toggle.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PrivacyResetReceiver extends BroadcastReceiver {
	final SettingViewPrivacy privacy;

	PrivacyResetReceiver(SettingViewPrivacy privacy) {
		this.privacy = privacy;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		privacy.initFriendTag();
		privacy.friendTagToggle.hideProgress();
	}
}
