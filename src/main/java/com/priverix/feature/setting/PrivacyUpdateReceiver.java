/*
 * Broadcast receiver that reloads the friend talk second setting on any intent and hides the
 * progress PrivacyVisibleListener put on that toggle.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PrivacyUpdateReceiver extends BroadcastReceiver {
	final SettingViewPrivacy privacy;

	PrivacyUpdateReceiver(SettingViewPrivacy privacy) {
		this.privacy = privacy;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		privacy.initFriendTalkSecond();
		privacy.friendTalkSecondToggle.hideProgress();
	}
}
