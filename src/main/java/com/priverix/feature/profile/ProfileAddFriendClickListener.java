/*
 * Sends an add-friend request for one user, passing the screen tracker's page stack and the
 * popup's follow token; FriendAddCallback handles the result.
 */
package com.priverix.feature.profile;

import android.app.Activity;
import android.view.View;

import com.priverix.data.provider.FriendActionHandler;

class ProfileAddFriendClickListener implements View.OnClickListener {

	final ProfilePopupActivity activity;
	final Activity context;
	final String userId;

	ProfileAddFriendClickListener(ProfilePopupActivity activity, Activity context, String userId) {
		this.activity = activity;
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		// addFriendEnabled guards against repeats: it is cleared before sending, so further taps
		// do nothing until FriendAddCallback.onStart sets it back to true.
		if( activity.addFriendEnabled ) {
			activity.addFriendEnabled = false;
			new FriendActionHandler(context, activity.getApplicationContext())
					.addFriend(userId, activity.screenTracker.getPageStack(), new FriendAddCallback(this) , activity.followToken );
		}
	}
}
