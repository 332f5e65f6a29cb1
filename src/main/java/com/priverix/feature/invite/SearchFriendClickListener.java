/*
 * Opens FriendSearchActivity on click, then logs a tap with the search label and InviteActivity's
 * menu type.
 */
package com.priverix.feature.invite;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.clientlog.InviteLogger;
import com.priverix.feature.friend.FriendSearchActivity;

class SearchFriendClickListener implements View.OnClickListener {
	final InviteActivity activity;

	SearchFriendClickListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				FriendSearchActivity.class);
		activity.startActivity(intent);
		InviteLogger.getInstance(activity.getApplicationContext())
				.logTapInviteMenu("search", activity.menuType);
	}
}
