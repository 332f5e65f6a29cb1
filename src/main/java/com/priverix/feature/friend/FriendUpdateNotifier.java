/*
 * Records a user_id as the latest friend and tells receivers about it. updateLatestFriend saves
 * the map's user_id in AppConfigPrefs, then sends a broadcast with ACTION_UPDATE_LATEST_FRIEND. A
 * missing or empty user_id skips both steps. Callers use the one shared instance from getInstance.
 */
package com.priverix.feature.friend;

import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.AppConfigPrefs;

import java.util.Map;

public class FriendUpdateNotifier {

    public final static String ACTION_UPDATE_LATEST_FRIEND = FriendUpdateNotifier.class.getName()
                                                                   + ".action_update_latest_friend";

    private static final FriendUpdateNotifier INSTANCE = new FriendUpdateNotifier();

    public static FriendUpdateNotifier getInstance() {
        return INSTANCE;
    }

    private FriendUpdateNotifier() {
    }

    public void updateLatestFriend(final Context realContext, final Map data) {
        String userId = (String) data.get("user_id");
        if (userId != null && userId.length() > 0) {
            AppConfigPrefs.setLatestFriendUserId(realContext, userId);
            realContext.sendBroadcast(new Intent(ACTION_UPDATE_LATEST_FRIEND));
        }
    }
}
