/*
 * Sends an unblockFriend request for the profile's user, with a ProfileRefreshCallback built from
 * this listener to handle the result.
 */
package com.priverix.feature.profile;

import android.view.View;

import com.priverix.data.provider.FriendActionHandler;

class ProfileAddClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileAddClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new FriendActionHandler(activity.self, activity.getApplicationContext())
			.unblockFriend(activity.userId , new ProfileRefreshCallback(this));
	}
}
