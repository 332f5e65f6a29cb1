/*
 * Name search switch listener that shows progress on the name search toggle and sends the inverse
 * of the switch as the hide flag; PrivacyReceiver later reloads the value and hides the progress.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.widget.CompoundButton;

//enable name search button
class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewPrivacy privacy;
	final Context context;

	PrivacyCheckListener(SettingViewPrivacy privacy, Context context) {
		this.privacy = privacy;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		privacy.nameSearchToggle.showProgress();
		SettingsRequests.setHideNameSearch(context, !isChecked);
	}
}
