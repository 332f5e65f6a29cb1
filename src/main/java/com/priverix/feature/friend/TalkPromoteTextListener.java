/*
 * Text button handler for the talk-promote dialog: it opens the talk room for the target user with
 * the contactText given at construction, then logs a "text" tap through InviteLogger with the
 * current user's id from UserPrefs, the target id and the current Unix time.
 */
package com.priverix.feature.friend;

import android.view.View;

import com.priverix.common.util.ProfileDateFormatter;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.clientlog.InviteLogger;

class TalkPromoteTextListener implements View.OnClickListener {
    final TalkPromoteDialogActivity activity;

    final String userId;

    final String contactText;

    TalkPromoteTextListener(final TalkPromoteDialogActivity parent,
            final String id, final String text) {
        activity = parent;
        userId = id;
        contactText = text;
    }

    @Override
    public void onClick(View view) {
        activity.openTalkRoom(userId, contactText);
        InviteLogger.getInstance(activity.getApplicationContext())
                .logMatchingPopupTap(
                        UserPrefs.getUserId(activity.getApplicationContext()),
                        userId, ProfileDateFormatter.currentUnixTime(), "text");
    }
}
