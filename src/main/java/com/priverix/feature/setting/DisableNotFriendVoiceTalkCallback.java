/*
 * Handles the server's reply to the disable_not_friend_voice_talk request. The requested flag is
 * stored in SettingsPrefs only when the reply status is OK. A broadcast then announces that the
 * request has finished.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

final class DisableNotFriendVoiceTalkCallback extends HashtableCallback {
    final Context context;
    final boolean disable;

    DisableNotFriendVoiceTalkCallback(final Context context, final boolean disable) {
        this.context = context;
        this.disable = disable;
    }

    @Override
    public void process(Map map) {
        super.process(map);
    }
    
    @Override
    public void onResult(Hashtable result) {
        if (ApiClient.isStatusOk(result)) {
            SettingsPrefs.setFriendVoiceTalkDisabled(context, disable);
        }
        // Sent on success and on failure alike, so receivers should re-read the stored preference.
        // The action string equals SettingsRequests.DISABLE_NOT_FRIEND_VOICE_TALK.
        context.sendBroadcast(new Intent(SettingsRequests.getKey("disable_not_friend_voice_talk")));
    }
}
