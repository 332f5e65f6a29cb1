/*
 * Filters InviteSmsActivity's friend list as the search text changes. Non-empty text runs
 * FriendQuery.searchFriends and puts the result cursor in the adapter with counts shown. Empty
 * text hides the counts and goes back to the loader-driven list.
 */
package com.priverix.feature.invite;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.priverix.data.provider.FriendQuery;

class SearchTextWatcher implements TextWatcher {
	final InviteSmsActivity activity;

	SearchTextWatcher(InviteSmsActivity inviteSmsActivity) {
		activity = inviteSmsActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String searchString = s.toString();
		// Comparing with the stored query skips any event that carries the same text as the last
		// one handled.
		if (searchString.equals(activity.searchQuery)) {
			return;
		}
		// The query is stored before the branches so that both empty and non-empty text update it.
		activity.searchQuery = searchString;
		// Empty text leaves search mode and calls restartLoader(0, null, activity) instead of
		// querying.
		if (searchString.length() == 0) {
			activity.friendAdapter.setShowCount(false);
			activity.getSupportLoaderManager().restartLoader(0,
					null, activity);
			return;
		}

		activity.friendAdapter.setShowCount(true);
		Cursor cursor = FriendQuery.searchFriends(
				activity.getApplicationContext(), searchString, "");
		activity.friendAdapter.changeCursor(cursor);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
