/*
 * Adapts a raw API reply into a one-entry map for a MapProcessor. The map holds "result" set to
 * "1" on an OK status and "0" otherwise. SettingsRequests.setStringAttribute uses it for any
 * attribute key.
 */
package com.priverix.feature.setting;

import app.util.MapProcessor;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

final class SetBirthdayResultCallback extends HashtableCallback {

    final MapProcessor callback;

    SetBirthdayResultCallback(final MapProcessor callback) {
        this.callback = callback;
    }

    @Override
    public void process(Map map) {
        super.process(map);
    }

    @Override
    public void onResult(final Hashtable result) {
        String status = ApiClient.isStatusOk(result) ? "1" : "0";
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("result", status);
        // A null callback makes the request fire-and-forget; the reply is then dropped.
        if (callback != null) {
            callback.process(map);
        }
    }

}
