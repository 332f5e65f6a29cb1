/*
 * Handles the server's reply to the birthday_show_st request sent by
 * SettingsRequests.setBirthdayShowStatus. The requested value is kept in the callback and written
 * to local settings only when ApiClient reports an OK status. A failed request leaves the stored
 * value unchanged and sends no broadcast.
 */
package com.priverix.feature.setting;

import android.content.Context;

import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

final class BirthdayShowStatusCallback extends HashtableCallback {
    final Context context;
    final int value;

    BirthdayShowStatusCallback(final Context context, final int value) {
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
            SettingsPrefs.setBirthdayShowState(context, value);
        }
    }
}
