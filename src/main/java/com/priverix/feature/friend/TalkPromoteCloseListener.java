/*
 * Close button handler for the talk-promote dialog: it finishes the activity, then logs a "close"
 * tap through InviteLogger with the current user's id from UserPrefs, the target userId given at
 * construction and the current Unix time.
 */
package com.priverix.feature.friend;

import android.view.View;

import com.priverix.common.util.ProfileDateFormatter;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.clientlog.InviteLogger;

class TalkPromoteCloseListener implements View.OnClickListener {
    final TalkPromoteDialogActivity activity;

    final String userId;

    TalkPromoteCloseListener(final TalkPromoteDialogActivity parent,
            final String id) {
        activity = parent;
        userId = id;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        InviteLogger.getInstance(activity.getApplicationContext())
                .logMatchingPopupTap(
                        UserPrefs.getUserId(activity.getApplicationContext()),
                        userId, ProfileDateFormatter.currentUnixTime(), "close");
    }
}
