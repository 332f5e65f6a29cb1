/*
 * Talk button handler for the talk-promote dialog: it asks the activity to enter the talk room for
 * the target user, then logs a "talk" tap with the current user's id from UserPrefs, the target id
 * and the current Unix time.
 */
package com.priverix.feature.friend;

import android.view.View;

import com.priverix.common.util.ProfileDateFormatter;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.clientlog.InviteLogger;

class TalkPromoteTalkListener implements View.OnClickListener {
    final TalkPromoteDialogActivity activity;

    final String userId;

    TalkPromoteTalkListener(final TalkPromoteDialogActivity parent,
            final String id) {
        activity = parent;
        userId = id;
    }

    @Override
    public void onClick(View view) {
        activity.enterTalkRoom(userId);
        InviteLogger.getInstance(activity.getApplicationContext())
                .logMatchingPopupTap(
                        UserPrefs.getUserId(activity.getApplicationContext()),
                        userId, ProfileDateFormatter.currentUnixTime(), "talk");
    }
}
