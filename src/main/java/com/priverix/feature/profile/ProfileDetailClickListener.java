/*
 * Replaces the popup with the full ProfileActivity, passing the user id and user status as
 * "user_id" and "user_st"; finishing after startActivity closes the popup once the new screen is
 * started.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

class ProfileDetailClickListener implements View.OnClickListener {

	final ProfilePopupActivity activity;
	
	ProfileDetailClickListener(ProfilePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),ProfileActivity.class);
		intent.putExtra( "user_id", activity.userId );
		intent.putExtra( "user_st", activity.userStatus );
		activity.startActivity(intent);
		activity.finish();
	}
}
