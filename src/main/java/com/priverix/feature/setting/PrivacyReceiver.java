/*
 * Broadcast receiver that, for any intent, reloads the name search setting and hides the progress
 * PrivacyCheckListener put on the name search toggle.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//receive background request to refresh value
class PrivacyReceiver extends BroadcastReceiver {
	final SettingViewPrivacy privacy;

	PrivacyReceiver(SettingViewPrivacy privacy) {
		this.privacy = privacy;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		privacy.initNameSearch();
		privacy.nameSearchToggle.hideProgress();
	}
}
