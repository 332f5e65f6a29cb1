/*
 * Friend talk switch listener that shows progress on its toggle and sends the switch state
 * unchanged as the disable flag for non-friend talk.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

class PrivacySwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPrivacy privacy;
	final Context context;

	PrivacySwitchListener(SettingViewPrivacy privacy, Context context) {
		this.privacy = privacy;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		privacy.friendTalkToggle.showProgress();
		SettingsRequests.setDisableNotFriendTalk(context, isChecked);
	}

}
