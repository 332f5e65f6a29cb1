/*
 * Click listener for InviteActivity's suggested-friends row; it builds an intent with the
 * application context and starts SuggestFriendListActivity from the activity.
 */
package com.priverix.feature.invite;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.friend.SuggestFriendListActivity;

/**
 * 「友達候補」のクリックイベントのリスナ。
 */
class OpenSuggestFriendsListener implements View.OnClickListener {
	final InviteActivity activity;

	OpenSuggestFriendsListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.getApplicationContext(), SuggestFriendListActivity.class);
		activity.startActivity(intent);
	}
}
