/*
 * Runnable that, when run, requests a new layout pass on the activity's list view.
 */
package com.priverix.feature.profile;

class ProfileLayoutRunnable
	implements Runnable {

	final ProfileActivity	activity;

	ProfileLayoutRunnable(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		this.activity.listView.requestLayout();
	}

}
