/*
 * Runnable that calls the activity's updateListLayout when run, so the list layout update can be
 * queued.
 */
package com.priverix.feature.profile;

class ProfileReloadRunnable
	implements Runnable {

	final ProfileActivity	activity;

	ProfileReloadRunnable(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		this.activity.updateListLayout();
	}

}
