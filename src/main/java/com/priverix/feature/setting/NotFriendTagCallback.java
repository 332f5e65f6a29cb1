/*
 * Handles the server reply to a disable-not-friend-tag request. postOnMain passes the map to the
 * inherited process method. onResult stores the requested state in SettingsPrefs only when
 * ApiClient reports an OK status.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

final class NotFriendTagCallback extends HashtableCallback {

    final Context context;
    final boolean enabled;

    NotFriendTagCallback(Context ctx, boolean state) {
        context = ctx;
        enabled = state;
    }

    @Override
    public void postOnMain(Map response) {
        process(response);
    }

    @Override
    public void onResult(Hashtable response) {
        if (ApiClient.isStatusOk((Map) response)) {
            SettingsPrefs.setFriendTagDisabled(context, enabled);
        }
        // notify results
        Intent intent = new Intent(SettingsRequests.getKey("disable_not_friend_tag"));
        context.sendBroadcast(intent);
    }

}
