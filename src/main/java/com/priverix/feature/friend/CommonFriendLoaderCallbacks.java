/*
 * Loads the single user row for activity.userId and fills the common-friend screen's header from
 * it: title and segment text carrying the common-friend count, the friend's name and thumbnail,
 * and the add button's visibility. It then stores the row's common_friend_ids in activity.name and
 * starts loader 2 with activity.secondLoaderCallbacks, so that loader's query can only be built
 * after this one has delivered.
 */
package com.priverix.feature.friend;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.priverix.R;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.UserContract;

class CommonFriendLoaderCallbacks implements
        android.support.v4.app.LoaderManager.LoaderCallbacks
{
    final CommonFriendListActivity activity;

    CommonFriendLoaderCallbacks(CommonFriendListActivity parent) {
        activity = parent;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        showCommonFriendInfo(loader, (Cursor) data);

    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id,
            Bundle data) {
        String selection = "user_id = ?";
        String[] selectionArgs = { activity.userId };
        return new android.support.v4.content.CursorLoader(activity.self,
                UserContract.userUri, null, selection, selectionArgs,
                null);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
    }

    public void showCommonFriendInfo(android.support.v4.content.Loader loader, Cursor cursor) {

        // The loader may redeliver a cursor that is already positioned, so move to row 0 directly.
        if (!cursor.moveToFirst()) {
            // A missing user row is fatal here rather than leaving the header empty.
            throw new RuntimeException("No Record for user_id = " + activity.userId);
        }

        // The count is read as text and parsed, so a null or non-numeric value throws.
        int commonFriendCount = Integer.valueOf(cursor.getString(cursor
                .getColumnIndex("common_friend_count")));
        activity.titleView.setText(activity.getResources().getString(
                R.string.action_bar_title_common_friend, commonFriendCount));
        activity.segmentText.setText(activity.getResources().getString(
                R.string.common_friend_count, commonFriendCount));

        String displayFriendName = ContactStore.getDisplayName(cursor);
        activity.friendName.setText(displayFriendName);

        String thumbUrl = cursor.getString(cursor
                .getColumnIndex("thumb_url"));
        activity.imageLoader.displayRefresh(thumbUrl,
                R.drawable.noimage_friendlist, activity.friendImage);

        // Hides the add button only while loading is still false and friend_type counts as a
        // friend; otherwise loading is set to true, after which later deliveries never hide the
        // button.
        if (!activity.loading
                && ContactStore.isFriendType(cursor.getString(cursor
                        .getColumnIndex("friend_type")))) {
            activity.addFriendButton.setVisibility(View.GONE);
        } else {
            activity.loading = true;
        }

        activity.name = cursor.getString(cursor
                .getColumnIndex("common_friend_ids"));
        // initLoader reuses loader 2 if it already exists, so a later change in common_friend_ids
        // does not rebuild its query.
        activity.getSupportLoaderManager().initLoader(2, null,
                activity.secondLoaderCallbacks);
    }
}
