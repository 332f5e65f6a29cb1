/*
 * Voice talk switch listener that shows progress on the voice talk toggle and sends the inverse of
 * the switch as the disable flag; PhoneCallReceiver later reloads the state and hides the
 * progress.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

class PhoneCallEnabledListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPhoneCall call;
	final Context context;

	PhoneCallEnabledListener(SettingViewPhoneCall call, Context context) {
		this.call = call;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		call.voiceTalkToggle.showProgress();
		SettingsRequests.setDisableVoiceTalk(context, !isChecked);
	}
}
