/*
 * Logs a tap on the email invite entry with InviteActivity's menu type, then hands control to its
 * inviteViaEmail.
 */
package com.priverix.feature.invite;

import android.view.View;

import com.priverix.feature.clientlog.InviteLogger;

class EmailInviteClickListener implements View.OnClickListener {
	final InviteActivity activity;

	EmailInviteClickListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onClick(View v) {
		InviteLogger.getInstance(activity.getApplicationContext())
				.logTapInviteMenu("email", activity.menuType);
		activity.inviteViaEmail();
	}
}
