/*
 * Receives the result of the add-friend request sent by ProfileAddFriendClickListener.
 */
package com.priverix.feature.profile;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ResultCallback;

class FriendAddCallback implements ResultCallback {

	final ProfileAddFriendClickListener owner;

	FriendAddCallback(ProfileAddFriendClickListener listener) {
		owner = listener;
	}

	@Override
	public void onStart() {
		// Setting the flag back to true lets the add button send again;
		// ProfileAddFriendClickListener cleared it just before sending.
		owner.activity.addFriendEnabled = true;
	}

	@Override
	public void onError() {
	}

	@Override
	public void onSuccess() {
		// Records in preferences that the user has added a friend.
		UserPrefs.setFirstAddFriend(owner.activity.getApplicationContext(), "added");
	}
}
