/*
 * Broadcast receiver that re-reads the friend talk setting on any intent and hides the friend talk
 * toggle's progress started by PrivacySwitchListener.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//receive background request to refresh value
class PrivacyRefreshReceiver extends BroadcastReceiver {
	final SettingViewPrivacy privacy;

	PrivacyRefreshReceiver(SettingViewPrivacy privacy) {
		this.privacy = privacy;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		privacy.initFriendTalk();
		privacy.friendTalkToggle.hideProgress();
	}
}
