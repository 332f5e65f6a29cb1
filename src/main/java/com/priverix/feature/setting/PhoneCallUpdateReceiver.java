/*
 * Broadcast receiver that, for any intent, reloads the name search state and hides the progress
 * that PhoneCallModeListener showed on the name search toggle.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//receive background request to refresh value
class PhoneCallUpdateReceiver extends BroadcastReceiver {
	final SettingViewPhoneCall call;

	PhoneCallUpdateReceiver(SettingViewPhoneCall call) {
		this.call = call;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		call.updateNameSearchState();
		call.nameSearchToggle.hideProgress();
	}
}
