/*
 * Runnable that calls the activity's updateListLayout when run, so that update can be posted to
 * run later.
 */
package com.priverix.feature.profile;

class ProfileLoadRunnable
	implements Runnable {

	final ProfileActivity	activity;

	ProfileLoadRunnable(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		this.activity.updateListLayout();
	}

}
