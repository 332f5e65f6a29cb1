/*
 * Shares the twitter invite text through InviteHelper.sendInviteByType, which fetches it first if
 * it is not cached, and logs one twitter batch invite with InviteActivity's menu type.
 */
package com.priverix.feature.invite;

import android.view.View;

import com.priverix.feature.clientlog.InviteLogger;

class TwitterShareClickListener implements View.OnClickListener {
	final InviteActivity activity;

	TwitterShareClickListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onClick(View v) {
		InviteHelper.sendInviteByType("twitter", activity.activity);
		InviteLogger.getInstance(activity.getApplicationContext())
				.logInviteBatch("twitter", 1, activity.menuType, null);
	}
}
