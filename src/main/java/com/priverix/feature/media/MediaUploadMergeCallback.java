/*
 * Appends a further page of search results by wrapping the current cursor and the new one in a
 * MergeCursor. The adapter must already exist.
 */
package com.priverix.feature.media;

import android.database.Cursor;
import android.database.MergeCursor;

class MediaUploadMergeCallback implements SearchResultListener {
    final MediaUploadActivity activity;

    MediaUploadMergeCallback(MediaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Cursor cursor) {
        // The old cursor is not closed, because the MergeCursor still reads its rows.
        activity.tagHelper.swapCursor(new MergeCursor(new Cursor[]{activity.tagHelper.getCursor(), cursor}));
        activity.updateEmptyState(false, activity.tagHelper.getCursor().getCount());
    }
}
