/*
 * Broadcast receiver that re-reads the friend voice talk second setting on any intent and hides
 * the toggle progress that PrivacyModeListener started.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//receive background request to refresh value
class PrivacyHideReceiver extends BroadcastReceiver {
	final SettingViewPrivacy privacy;

	PrivacyHideReceiver(SettingViewPrivacy privacy) {
		this.privacy = privacy;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		privacy.initFriendVoiceTalkSecond();
		privacy.friendVoiceTalkSecondToggle.hideProgress();
	}
}
