/*
 * Filters the invite mail friend list as the search text changes. It swaps the adapter between the
 * activity's full friendCursor and a new search cursor held in secondaryCursor.
 */
package com.priverix.feature.invite;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.priverix.data.provider.FriendQuery;

class InviteMailTextWatcher implements TextWatcher {
    final InviteMailActivity activity;

    InviteMailTextWatcher(InviteMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Identical text is skipped, so no new query runs.
        if (!text.equals(activity.searchQuery)) {
            activity.searchQuery = text;
            // Empty text restores the full list; secondaryCursor is not closed on this path.
            if (text.length() == 0) {
                activity.friendListAdapter.swapCursor(activity.friendCursor);
            } else {
                // The old search cursor is closed only after the adapter has switched to the new
                // one, so the list never holds a closed cursor.
                Cursor previous = activity.secondaryCursor;
                activity.secondaryCursor = FriendQuery.searchFriends(
                    activity.getApplicationContext(), text,
                    " AND friend_type = 2 AND user_st <> 2 AND emails != ''");
                activity.friendListAdapter.swapCursor(activity.secondaryCursor);
                if (previous != null) {
                    previous.close();
                }
            }
        }
    }
}
