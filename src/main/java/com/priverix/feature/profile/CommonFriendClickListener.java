/*
 * Opens CommonFriendListActivity for the popup's user, passing activity.userId as the "user_id"
 * extra; both the intent and the start go through the popup's own activity field.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.friend.CommonFriendListActivity;

class CommonFriendClickListener implements View.OnClickListener {

	final ProfilePopupActivity activity;
	
	CommonFriendClickListener(ProfilePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.activity.startActivity(new Intent(activity.activity, CommonFriendListActivity.class)
			.putExtra("user_id", activity.userId));
	}
}
