/*
 * Logs an SMS invite tap with InviteActivity's menu type, then calls its inviteViaSms to go on.
 */
package com.priverix.feature.invite;

import android.view.View;

import com.priverix.feature.clientlog.InviteLogger;

class SmsInviteClickListener implements View.OnClickListener {
	final InviteActivity activity;

	SmsInviteClickListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onClick(View v) {
		InviteLogger.getInstance(activity.getApplicationContext())
				.logTapInviteMenu("sms", activity.menuType);
		activity.inviteViaSms();
	}
}
