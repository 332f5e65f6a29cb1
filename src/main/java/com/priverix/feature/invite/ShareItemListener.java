/*
 * Routes a choice from the share menu: index 10 sends the line message, 11 the kakao message and
 * 12 the nakamap message, each through InviteHelper.sendInviteByType with InviteActivity's
 * activity field, followed by one batch log entry; other indexes are ignored.
 */
package com.priverix.feature.invite;

import com.priverix.common.ui.widget.OnIndexSelectedListener;
import com.priverix.feature.clientlog.InviteLogger;

class ShareItemListener implements OnIndexSelectedListener {
	final InviteActivity activity;

	ShareItemListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onIndexSelected(int which) {
		InviteLogger logger = InviteLogger.getInstance(activity
				.getApplicationContext());

		switch (which) {
		case 10:
			InviteHelper.sendInviteByType("line", activity.activity);
			logger.logInviteBatch("line", 1, activity.menuType, null);
			break;

		case 11:
			InviteHelper.sendInviteByType("kakao", activity.activity);
			logger.logInviteBatch("kakao", 1, activity.menuType, null);
			break;

		case 12:
			InviteHelper.sendInviteByType("nakamap", activity.activity);
			logger.logInviteBatch("nakamap", 1, activity.menuType, null);
			break;
		}
	}
}
