/*
 * Handles the server's reply to the recommend_not_friend_caller request. On an OK status, it
 * stores the requested int value as the friend voice-talk suggestion setting. A broadcast is sent
 * afterwards in every case.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

final class RecommendNotFriendCallerCallback extends HashtableCallback {
    final Context context;
    final int value;

    RecommendNotFriendCallerCallback(final Context context, final int value) {
        this.context = context;
        this.value = value;
    }

    @Override
    public void process(Map map) {
        super.process(map);
    }

    @Override
    public void onResult(Hashtable result) {
        if (ApiClient.isStatusOk(result)) {
            SettingsPrefs.setFriendVoiceTalkSuggestDisabled(context, value);
        }
        // getKey is applied twice here. The action is therefore
        // "com.priverix.feature.setting.SettingsRequests.com.priverix.feature.setting.SettingsRequests.recommend_not_friend_caller",
        // and receivers must register for that exact string.
        context.sendBroadcast(new Intent(SettingsRequests.getKey(SettingsRequests.getKey("recommend_not_friend_caller"))));
    }
}
