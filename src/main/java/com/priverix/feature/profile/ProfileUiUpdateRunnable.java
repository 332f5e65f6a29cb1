/*
 * Runs on the UI thread once ProfileUpdateRunnable posts it: it reloads the profile, then
 * dismisses the dialog helper's progress dialog.
 */
package com.priverix.feature.profile;

class ProfileUiUpdateRunnable
	implements Runnable {

	final ProfileUpdateRunnable	parent;

	ProfileUiUpdateRunnable(final ProfileUpdateRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		this.parent.activity.loadProfile();
		this.parent.activity.dialogHelper.dismissProgress();
	}

}
