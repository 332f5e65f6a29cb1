/*
 * Handles the server's reply to the need_tag_approval request. The requested flag is saved to
 * SettingsPrefs only when the status is OK. A completion broadcast is always sent afterwards.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

final class NeedTagApprovalCallback extends HashtableCallback {
    final Context context;
    final boolean need;

    NeedTagApprovalCallback(final Context context, final boolean need) {
        this.context = context;
        this.need = need;
    }

    @Override
    public void process(Map map) {
        super.process(map);
    }

    @Override
    public void onResult(Hashtable result) {
        if (ApiClient.isStatusOk(result)) {
            SettingsPrefs.setNeedTagApproval(context, need);
        }
        // The action equals SettingsRequests.NEED_TAG_APPROVAL (and the identical
        // NEED_TAG_APPROVAL_COPY). It is sent even when the request failed.
        context.sendBroadcast(new Intent(SettingsRequests.getKey("need_tag_approval")));
    }
}
