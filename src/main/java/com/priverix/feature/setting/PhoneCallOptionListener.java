/*
 * Friend-only talk switch listener that shows progress on the friend-only toggle and passes the
 * switch state straight through as the disable flag for non-friend voice talk.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

//set talk from friend list only state
class PhoneCallOptionListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPhoneCall call;
	final Context context;

	PhoneCallOptionListener(SettingViewPhoneCall call, Context context) {
		this.call = call;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		call.friendOnlyToggle.showProgress();
		// Not inverted: checked means disabled.
		SettingsRequests.setDisableNotFriendVoiceTalk(context, isChecked);
	}
}
