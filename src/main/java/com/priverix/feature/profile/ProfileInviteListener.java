/*
 * Click handler that opens the invite share dialog for the shown user. It passes the "emails" and
 * "tels" values from the activity's user info, with "profile" and "email" as the remaining
 * arguments.
 */
package com.priverix.feature.profile;

import android.view.View;

import com.priverix.feature.invite.InviteHelper;

class ProfileInviteListener
	implements View.OnClickListener {

	final ProfileActivity	activity;

	ProfileInviteListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		// Both values are cast straight to String and passed on without a null check.
		final String mails = (String)this.activity.userInfo.get("emails");
		final String tels = (String)this.activity.userInfo.get("tels");

		InviteHelper.showShareDialog(this.activity.activity, mails, tels, "profile", "email");
	}

}
