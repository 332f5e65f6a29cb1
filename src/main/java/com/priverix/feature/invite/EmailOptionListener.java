/*
 * Routes a choice from the email invite menu: index 20 opens InviteMailActivity with the menu type
 * as via and logs a friend-list tap, and index 21 starts an email invite to an empty recipient and
 * logs one direct invite; any other index does nothing.
 */
package com.priverix.feature.invite;

import android.content.Intent;

import com.priverix.common.ui.widget.OnIndexSelectedListener;
import com.priverix.feature.clientlog.InviteLogger;

class EmailOptionListener implements OnIndexSelectedListener {
	final InviteActivity activity;

	EmailOptionListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onIndexSelected(int which) {
		InviteLogger logger = InviteLogger.getInstance(activity
				.getApplicationContext());

		switch (which) {
		case 20:
			Intent intent = new Intent(activity.getApplicationContext(),
					InviteMailActivity.class);
			intent.putExtra("via", activity.menuType);
			activity.startActivity(intent);
			InviteLogger.getInstance(activity.getApplicationContext())
					.logTapInviteMenu("email_friend_list", activity.menuType);
			break;

		case 21:
			// The empty recipient and null attachments go through the same cache-or-fetch path as
			// a picked address.
			InviteHelper.sendInviteMessage(activity.activity, "", null, "email");
			logger.logInviteBatch("email_direct", 1, activity.menuType,
					"input_directly");
			break;
		}
	}
}
