/*
 * Not-friend mail switch listener that shows progress on its toggle and sends the inverse of the
 * switch as the enable flag, so checked sends false.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

class PrivacyNotifyListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPrivacy privacy;
	final Context context;

	PrivacyNotifyListener(SettingViewPrivacy privacy, Context context) {
		this.privacy = privacy;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		privacy.notFriendMailToggle.showProgress();
		SettingsRequests.setEnableNotFriendMail(context, !isChecked);
	}

}
