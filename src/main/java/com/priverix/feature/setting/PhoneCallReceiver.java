/*
 * Broadcast receiver that, for any intent, reloads the voice talk state and hides the progress
 * that PhoneCallEnabledListener showed on the voice talk toggle.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//receive background request to refresh value
class PhoneCallReceiver extends BroadcastReceiver {
	final SettingViewPhoneCall call;

	PhoneCallReceiver(SettingViewPhoneCall call) {
		this.call = call;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		call.updateVoiceTalkState();
		call.voiceTalkToggle.hideProgress();
	}
}
