/*
 * Filters the add-member friend list as the user types. It swaps the activity's friendAdapter
 * between the full friendCursor and a fresh searchCursor, and it reads and writes the activity's
 * keyword and searchCursor fields directly. Only afterTextChanged does any work.
 */
package com.priverix.feature.talk;

import android.text.Editable;
import android.text.TextWatcher;

import com.priverix.data.provider.FriendQuery;

class AddMemberTextWatcher implements TextWatcher {

    final AddMemberActivity activity;

    AddMemberTextWatcher(AddMemberActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        String keyword = editable.toString();
        // Text equal to the last keyword is skipped, so a repeated callback with the same text
        // does not run the query again.
        if (!keyword.equals(activity.keyword)) {
            activity.keyword = keyword;
            if (keyword.length() == 0) {
                // Empty text goes back to the unfiltered cursor; the current searchCursor is not
                // touched on this path.
                activity.friendAdapter.swapCursor(activity.friendCursor);
            } else {
                // The previous search cursor is closed before it is replaced, so each keystroke
                // leaves at most one search cursor open.
                if (activity.searchCursor != null) {
                    activity.searchCursor.close();
                }
                // The extra selection is joined with " AND ", so buildFriendSelection must return
                // a bare condition with no leading AND.
                activity.searchCursor = FriendQuery.searchFriends(activity.getApplicationContext(), keyword, " AND " + activity.buildFriendSelection());
                activity.friendAdapter.swapCursor(activity.searchCursor);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
