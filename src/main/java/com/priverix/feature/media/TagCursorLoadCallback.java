/*
 * Handles the first page of friend search results on the edit screen. It creates and attaches the
 * adapter when none exists, otherwise replaces its cursor, then updates the empty state with the
 * row count.
 */
package com.priverix.feature.media;

import android.database.Cursor;

class TagCursorLoadCallback implements SearchResultListener {
    final MediaEditTagActivity activity;

    TagCursorLoadCallback(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Cursor cursor) {
        // The adapter is null before the first search and again after the panel-close animation
        // tears it down.
        if (activity.friendAdapter == null) {
            activity.friendAdapter = new FriendSelectAdapter(activity.activity, cursor, 0, activity.searchListener);
            activity.friendSearchList.setAdapter(activity.friendAdapter);
        } else {
            // The previous cursor returned by swapCursor is closed, since the adapter no longer
            // uses it.
            activity.friendAdapter.swapCursor(cursor).close();
        }

        activity.updateEmptyState(false, activity.friendAdapter.getCursor().getCount());
    }
}
