package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//receive background request to refresh value
class PhoneCallRefreshReceiver extends BroadcastReceiver {
	final SettingViewPhoneCall call;

	PhoneCallRefreshReceiver(SettingViewPhoneCall call) {
		this.call = call;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reloads only the friend-only state, but calls hideProgress on both the friend-only and
		// name search toggles.
		call.updateFriendOnlyState();
		call.friendOnlyToggle.hideProgress();
		call.nameSearchToggle.hideProgress();
	}
}
