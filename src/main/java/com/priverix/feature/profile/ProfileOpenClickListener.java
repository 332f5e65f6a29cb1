/*
 * Opens ProfileActivity for the popup's user and finishes the popup; unlike
 * ProfileDetailClickListener it passes only "user_id", not the user status.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

class ProfileOpenClickListener implements View.OnClickListener {

	final ProfilePopupActivity activity;
	
	ProfileOpenClickListener(ProfilePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),ProfileActivity.class);
		intent.putExtra( "user_id", activity.userId );
		activity.startActivity(intent);	
		activity.finish();		
	}
}
