/*
 * Loads the single user row for the target userId and fills the talk-promote dialog with that
 * user's display name, thumbnail and a label for the friend route. The loader is built on the
 * application context and its cursor goes straight into showTarget; reset does nothing because no
 * cursor is kept.
 */
package com.priverix.feature.friend;

import android.database.Cursor;
import android.os.Bundle;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.clientlog.ClientLogUploader;
import com.priverix.feature.clientlog.event.WarnEvent;

class TalkPromoteLoaderCallbacks implements
        android.support.v4.app.LoaderManager.LoaderCallbacks
{
    final TalkPromoteDialogActivity activity;

    final String userId;

    TalkPromoteLoaderCallbacks(TalkPromoteDialogActivity parent, String id) {
        activity = parent;
        userId = id;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        showTarget(loader, (Cursor) data);

    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id,
            Bundle data) {
        String selection = "user_id = ?";
        String[] selectionArgs = { userId };
        return new android.support.v4.content.CursorLoader(
                activity.getApplicationContext(),
                UserContract.userUri, null, selection, selectionArgs,
                null);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
    }

    public void showTarget(android.support.v4.content.Loader loader, Cursor cursor) {
        // A missing row only records a warning event and leaves the dialog's fields as they were,
        // unlike the common-friend screen, which throws.
        if (!cursor.moveToFirst()) {
            ClientLogUploader.getInstance().save(
                    new WarnEvent("talk promote target is not found"));
            return;
        }
        String displayName = CommonUtils.getDisplayNameWithFallback(cursor);
        String thumbUrl = cursor.getString(cursor
                .getColumnIndex("thumb_url"));
        String friendRoute = cursor.getString(cursor
                .getColumnIndex("friend_route"));

        activity.userNameText.setText(displayName);
        activity.imageLoader.displayRefresh(thumbUrl,
                R.drawable.noimage_m, activity.userThumbImage);
        activity.friendRouteText
                .setText(friendRouteLabelRes(friendRoute));
    }

    /**
     * Maps friend_route "1" to the telephone-book label, "2" to the Facebook label and anything
     * else to the other label; equals is called on the literal, so a null route falls to the other
     * label.
     */
    private int friendRouteLabelRes(String route) {
        if ("1".equals(route)) {
            return R.string.talk_promote_friend_route_telephonebook;
        } else if ("2".equals(route)) {
            return R.string.talk_promote_friend_route_facebook;
        }
        return R.string.talk_promote_friend_route_other;
    }

}
