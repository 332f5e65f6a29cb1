/*
 * Sends the SMS invite to the number that ContactItemClickListener stored in
 * InviteSmsActivity.pendingQuery, then logs one sms invitation with the via extra from the
 * activity's intent.
 */
package com.priverix.feature.invite;

import android.content.DialogInterface;

import com.priverix.feature.clientlog.InviteLogger;

class SmsSendClickListener implements DialogInterface.OnClickListener {
	final InviteSmsActivity activity;

	SmsSendClickListener(InviteSmsActivity inviteSmsActivity) {
		activity = inviteSmsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		InviteHelper.sendSmsInvite(activity, activity.pendingQuery);
		InviteLogger.getInstance(activity.getApplicationContext())
				.logSendInvitations("sms", 1,
						activity.getIntent().getStringExtra("via"), null);
	}
}
