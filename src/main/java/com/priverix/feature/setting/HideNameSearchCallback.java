/*
 * Handles the server's reply to the hide_name_search request. On an OK status, the requested hide
 * flag is stored as the "name search disabled" setting. A completion broadcast then goes out
 * whatever the outcome.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

final class HideNameSearchCallback extends HashtableCallback {
    final Context context;
    final boolean hide;

    HideNameSearchCallback(final Context context, final boolean hide) {
        this.context = context;
        this.hide = hide;
    }

    @Override
    public void process(Map map) {
        super.process(map);
    }

    @Override
    public void onResult(Hashtable result) {
        if (ApiClient.isStatusOk(result)) {
            SettingsPrefs.setNameSearchDisabled(context, hide);
        }
        // The action equals SettingsRequests.HIDE_NAME_SEARCH and is sent on failure too.
        // Receivers must read SettingsPrefs to learn the real state.
        context.sendBroadcast(new Intent(SettingsRequests.getKey("hide_name_search")));
    }
}
