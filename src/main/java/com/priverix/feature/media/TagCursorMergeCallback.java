/*
 * Appends a further page of search results on the edit screen by merging the current cursor with
 * the new one. The adapter must already exist.
 */
package com.priverix.feature.media;

import android.database.Cursor;
import android.database.MergeCursor;

class TagCursorMergeCallback implements SearchResultListener {
    final MediaEditTagActivity activity;

    TagCursorMergeCallback(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Cursor cursor) {
        // The old cursor stays open, because the MergeCursor reads from it.
        activity.friendAdapter.swapCursor(new MergeCursor(new Cursor[]{activity.friendAdapter.getCursor(), cursor}));
        activity.updateEmptyState(false, activity.friendAdapter.getCursor().getCount());
    }
}
