/*
 * Friend voice talk switch listener that shows progress on that toggle and sends the switch state
 * unchanged as the disable flag for non-friend voice talk.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

class PrivacyStatusListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPrivacy privacy;
	final Context context;

	PrivacyStatusListener(SettingViewPrivacy privacy, Context context) {
		this.privacy = privacy;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		privacy.friendVoiceTalkToggle.showProgress();
		SettingsRequests.setDisableNotFriendVoiceTalk(context, isChecked);
	}

}
