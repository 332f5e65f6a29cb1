/*
 * Click handler that sends an add-friend request for the shown user. It passes the screen
 * tracker's page stack and a callback that reloads the profile on success.
 */
package com.priverix.feature.profile;

import android.view.View;

import com.priverix.data.provider.FriendActionHandler;

class ProfileFriendAddListener
	implements View.OnClickListener {

	final ProfileActivity	activity;

	ProfileFriendAddListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		// tapAllowed is cleared before the request so a second tap can't start a duplicate add;
		// the callback's onStart sets it back to true.
		if (this.activity.tapAllowed)
		{
			this.activity.tapAllowed = false;
			new FriendActionHandler(this.activity.self, this.activity.getApplicationContext()).addFriend(
				this.activity.userId, this.activity.screenTracker.getPageStack(), new ProfileFriendAddCallback(ProfileFriendAddListener.this),
					null);
		}
	}
}
