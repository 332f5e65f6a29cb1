/*
 * Friend tag switch listener that shows progress on the friend tag toggle and passes the switch
 * state unchanged as the disable flag for non-friend tagging.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

class PrivacySearchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPrivacy privacy;
	final Context context;

	PrivacySearchListener(SettingViewPrivacy privacy, Context context) {
		this.privacy = privacy;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		privacy.friendTagToggle.showProgress();
		SettingsRequests.setDisableNotFriendTag(context, isChecked);
	}

}
