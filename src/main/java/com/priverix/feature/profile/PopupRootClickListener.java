/*
 * Closes the profile popup when a click lands on the popup's root layout itself.
 */
package com.priverix.feature.profile;

import android.view.View;

import com.priverix.R;
import com.priverix.data.provider.RouteSource;

class PopupRootClickListener implements View.OnClickListener {

	final ProfilePopupActivity activity;
	
	PopupRootClickListener(ProfilePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        // Clicks from any view with a different id are ignored; only profile_popup_layout finishes
        // the popup and pops its page.
        if(v.getId() == R.id.profile_popup_layout){
        	activity.finish();
    		activity.screenTracker.popPage(RouteSource.POPUP_PROFILE);
        }		
	}
}
