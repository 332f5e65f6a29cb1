/*
 * Routes a choice from the SMS invite menu: index 30 opens InviteSmsActivity with the menu type as
 * via and logs a friend-list tap, and index 31 starts an SMS invite to an empty recipient and logs
 * one direct invite; other indexes do nothing.
 */
package com.priverix.feature.invite;

import android.content.Intent;

import com.priverix.common.ui.widget.OnIndexSelectedListener;
import com.priverix.feature.clientlog.InviteLogger;

class SmsOptionListener implements OnIndexSelectedListener {
	final InviteActivity activity;

	SmsOptionListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onIndexSelected(int which) {
		InviteLogger logger = InviteLogger.getInstance(activity
				.getApplicationContext());

		switch (which) {
		case 30:
			Intent intent = new Intent(activity.getApplicationContext(),
					InviteSmsActivity.class);
			intent.putExtra("via", activity.menuType);
			activity.startActivity(intent);
			InviteLogger.getInstance(activity.getApplicationContext())
					.logTapInviteMenu("sms_friend_list", activity.menuType);
			break;

		case 31:
			InviteHelper.sendSmsInvite(activity.activity, "");
			logger.logInviteBatch("sms_direct", 1, activity.menuType,
					"input_directly");
			break;
		}
	}
}
