/*
 * Result callback that reloads the activity's profile after a successful action started from
 * ProfileAddClickListener; start and error events are ignored.
 */
package com.priverix.feature.profile;

import com.priverix.data.provider.ResultCallback;

class ProfileRefreshCallback
	implements ResultCallback {

	final ProfileAddClickListener	owner;

	ProfileRefreshCallback(final ProfileAddClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onStart()
	{}

	@Override
	public void onSuccess()
	{
		this.owner.activity.loadProfile();
	}

	@Override
	public void onError()
	{}

}
