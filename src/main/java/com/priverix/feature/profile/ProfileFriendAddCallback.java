/*
 * Result callback for the add-friend action started by ProfileFriendAddListener. On start it
 * re-enables taps; on success it records a first-add preference and reloads the profile; errors
 * are ignored.
 */
package com.priverix.feature.profile;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ResultCallback;

class ProfileFriendAddCallback
	implements ResultCallback {
	
	final ProfileFriendAddListener	parent;
	
	ProfileFriendAddCallback( final ProfileFriendAddListener parent )
	{
		this.parent = parent;
	}

	@Override
	public void onStart()
	{
		// Sets tapAllowed back to true as soon as the action starts, undoing the listener's false
		// before the outcome is known.
		this.parent.activity.tapAllowed = true;
	}

	@Override
	public void onError()
	{		
	}

	@Override
	public void onSuccess()
	{
		UserPrefs.setFirstAddFriend(this.parent.activity.getApplicationContext(),"added");
		this.parent.activity.loadProfile();
	}

}
