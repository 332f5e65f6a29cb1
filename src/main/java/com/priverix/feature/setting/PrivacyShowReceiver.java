/*
 * Broadcast receiver that reloads the friend voice talk setting on any intent and hides the
 * progress PrivacyStatusListener put on that toggle.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PrivacyShowReceiver extends BroadcastReceiver {
	final SettingViewPrivacy privacy;

	PrivacyShowReceiver(SettingViewPrivacy privacy) {
		this.privacy = privacy;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		privacy.initFriendVoiceTalk();
		privacy.friendVoiceTalkToggle.hideProgress();
	}
}
