/*
 * Handles the server's reply to the enable_not_friend_mail request. The requested flag is stored
 * in SettingsPrefs only on an OK status. A broadcast follows in every case to signal that the
 * request has completed.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

final class EnableNotFriendMailCallback extends HashtableCallback {
    final Context context;
    final boolean enable;

    EnableNotFriendMailCallback(final Context context, final boolean enable) {
        this.context = context;
        this.enable = enable;
    }

    @Override
    public void process(Map map) {
        super.process(map);
    }

    @Override
    public void onResult(Hashtable result) {
        if (ApiClient.isStatusOk(result)) {
            SettingsPrefs.setNotFriendMailEnabled(context, enable);
        }
        // The action is "com.priverix.feature.setting.SettingsRequests.enable_not_friend_mail". It
        // is sent whether or not the server accepted the change.
        context.sendBroadcast(new Intent(SettingsRequests.getKey("enable_not_friend_mail")));
    }
}
