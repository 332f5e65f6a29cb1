/*
 * Leaves the popup for the main settings screen: PreferenceActivityMain is started, then the popup
 * is finished, so back does not return to it.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.setting.PreferenceActivityMain;

class SettingsClickListener implements View.OnClickListener {

	final ProfilePopupActivity activity;
	
	SettingsClickListener(ProfilePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),  PreferenceActivityMain.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
