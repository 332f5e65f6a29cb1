/*
 * Switch listener for the friend voice talk second toggle. It shows progress and sends the
 * recommended-not-friend caller setting as 1 when checked and 0 otherwise, and PrivacyHideReceiver
 * later reloads the value.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

class PrivacyModeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPrivacy privacy;
	final Context context;

	PrivacyModeListener(SettingViewPrivacy privacy, Context context) {
		this.privacy = privacy;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		privacy.friendVoiceTalkSecondToggle.showProgress();
		if (isChecked) {
			SettingsRequests.setRecommendNotFriendCaller(context, 1);
		} else {
			SettingsRequests.setRecommendNotFriendCaller(context, 0);
		}
	}

}
