/*
 * Friend talk second switch listener that shows progress on that toggle and sends the
 * recommended-not-friend sender setting as 1 when checked and 0 when not.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

class PrivacyVisibleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPrivacy privacy;
	final Context context;

	PrivacyVisibleListener(SettingViewPrivacy privacy, Context context) {
		this.privacy = privacy;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		privacy.friendTalkSecondToggle.showProgress();
		if (isChecked) {
			SettingsRequests.setRecommendNotFriendSender(context, 1);
		} else {
			SettingsRequests.setRecommendNotFriendSender(context, 0);
		}
	}

}
