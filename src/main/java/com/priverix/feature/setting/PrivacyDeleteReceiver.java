/*
 * Broadcast receiver that, on any intent, reloads the not-friend mail setting and hides the
 * progress PrivacyNotifyListener showed on its toggle.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PrivacyDeleteReceiver extends BroadcastReceiver {
	final SettingViewPrivacy privacy;

	PrivacyDeleteReceiver(SettingViewPrivacy privacy) {
		this.privacy = privacy;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		privacy.initNotFriendMail();
		privacy.notFriendMailToggle.hideProgress();
	}
}
