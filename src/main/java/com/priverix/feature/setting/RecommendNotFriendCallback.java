/*
 * Handles the reply to a recommend-not-friend-sender request. It keeps an int instead of a
 * boolean. On an OK status, onResult stores that int through setFriendTalkSuggestDisabled;
 * postOnMain forwards the map to process.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

final class RecommendNotFriendCallback extends HashtableCallback {

    final Context context;
    final int senderId;

    RecommendNotFriendCallback(Context ctx, int type) {
        context = ctx;
        senderId = type;
    }

    @Override
    public void postOnMain(Map response) {
        process(response);
    }

    @Override
    public void onResult(Hashtable response) {
        if (ApiClient.isStatusOk((Map) response)) {
            SettingsPrefs.setFriendTalkSuggestDisabled(context, senderId);
        }
        // notify results
        Intent intent = new Intent(SettingsRequests.getKey("recommend_not_friend_sender"));
        context.sendBroadcast(intent);
    }

}
