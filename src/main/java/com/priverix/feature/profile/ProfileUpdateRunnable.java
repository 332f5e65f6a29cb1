/*
 * Runnable that can run on any thread and hands off to ProfileUiUpdateRunnable through
 * runOnUiThread, so the view work happens on the UI thread.
 */
package com.priverix.feature.profile;

class ProfileUpdateRunnable
	implements Runnable {

	final ProfileActivity	activity;

	ProfileUpdateRunnable(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		this.activity.runOnUiThread(new ProfileUiUpdateRunnable(this));
	}

}
