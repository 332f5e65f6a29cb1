/*
 * Closes the profile popup and pops the POPUP_PROFILE entry from the screen tracker's page stack,
 * finishing first.
 */
package com.priverix.feature.profile;

import android.view.View;

import com.priverix.data.provider.RouteSource;

class PopupCloseClickListener implements View.OnClickListener {
	
	final ProfilePopupActivity activity;

	PopupCloseClickListener(ProfilePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.screenTracker.popPage(RouteSource.POPUP_PROFILE);
	}
}
