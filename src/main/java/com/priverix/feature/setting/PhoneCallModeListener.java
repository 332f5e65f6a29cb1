/*
 * Switch listener that shows progress on the name search toggle and sends the
 * recommended-not-friend caller setting as 1 when checked and 0 when not.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

//set allow/block voice talk from recommended friends
class PhoneCallModeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPhoneCall call;
	final Context context;

	PhoneCallModeListener(SettingViewPhoneCall call, Context context) {
		this.call = call;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// PhoneCallUpdateReceiver hides this progress after it reloads the name search state.
		call.nameSearchToggle.showProgress();
		if (isChecked) {
			SettingsRequests.setRecommendNotFriendCaller(context, 1);
		} else {
			SettingsRequests.setRecommendNotFriendCaller(context, 0);
		}
	}
}
