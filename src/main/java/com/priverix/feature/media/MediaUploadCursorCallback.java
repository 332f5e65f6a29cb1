/*
 * Handles the first page of friend search results on the upload screen. The first result creates
 * the adapter and attaches it to the list. Later results replace the adapter's cursor. The empty
 * state is then updated with the new row count.
 */
package com.priverix.feature.media;

import android.database.Cursor;

class MediaUploadCursorCallback implements SearchResultListener {
    final MediaUploadActivity activity;

    MediaUploadCursorCallback(MediaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Cursor cursor) {
        if (activity.tagHelper == null) {
            activity.tagHelper = new FriendSelectAdapter(activity.activity, cursor, 0, activity.searchListener);
            activity.friendSearchList.setAdapter(activity.tagHelper);
        } else {
            // swapCursor returns the previous cursor, which is closed here because the adapter no
            // longer reads it.
            activity.tagHelper.swapCursor(cursor).close();
        }
        activity.updateEmptyState(false, activity.tagHelper.getCursor().getCount());
    }
}
