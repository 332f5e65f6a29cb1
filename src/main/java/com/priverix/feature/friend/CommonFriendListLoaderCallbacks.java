/*
 * Loader callbacks for the list of common friends: onCreateLoader turns the comma-separated ids
 * held in activity.name into a user_id IN query over the user table ordered by friend_date, and
 * the finished cursor is swapped into the activity's list adapter.
 */
package com.priverix.feature.friend;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.priverix.data.provider.UserContract;

import java.util.Arrays;

class CommonFriendListLoaderCallbacks implements  android.support.v4.app.LoaderManager.LoaderCallbacks
{
    final CommonFriendListActivity activity;

    CommonFriendListLoaderCallbacks(CommonFriendListActivity parent) {
        activity = parent;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        showCommonFriends(loader, (Cursor) data);

    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id,
            Bundle data) {

        // Example: name "a,b,c" yields three placeholders, user_id IN (?,?,?), with a, b and c
        // bound as the arguments.
        String[] friendIds = activity.name.split(",");
        String[] tmpSelectionArgs = new String[friendIds.length];
        Arrays.fill(tmpSelectionArgs, "?");
        String selection = "user_id IN ("
                + TextUtils.join(",", tmpSelectionArgs) + ")";
        return new android.support.v4.content.CursorLoader(activity.self,
                UserContract.userUri, null, selection,
                friendIds, "friend_date ASC");
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        // Releases the adapter's cursor when the loader resets.
        activity.listAdapter.swapCursor(null);
    }

    public void showCommonFriends(android.support.v4.content.Loader loader, Cursor cursor) {
        activity.listAdapter.swapCursor(cursor);
    }
}
