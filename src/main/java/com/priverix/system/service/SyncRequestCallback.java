/*
 * Handles the server reply to one friend-list sync request. A null reply, or one whose request_id
 * differs from the expected id, ends the sync as a success with the contacts-updated flag cleared.
 * An OK status applies the returned entries and starts a fresh pass, and any other status reports
 * failure.
 */
package com.priverix.system.service;

import com.priverix.MyApplication;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

class SyncRequestCallback extends HashtableCallback {

    final SyncManager manager;
    final String requestId;

    SyncRequestCallback(SyncManager manager, String requestId){
        super();
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public void process(Map result) {
        super.process(result);
    }

    @Override
    public void onResult(Hashtable response) {
        boolean result;

        result = false;

        if (response == null || !((String) response.get("request_id")).equals(this.requestId)) {
            AppConfigPrefs.setContactsUpdated(MyApplication.getInstance(), false);
            this.manager.notifyListeners(true);
            return;
        }

        if(ApiClient.isStatusOk(response)){
            String entries = (String) response.get("entries");
            this.manager.applyEntries(entries);
            // Cleared first because startSync returns at once while the flag is set.
            this.manager.syncing = false;
            this.manager.startSync();
        }else{
            this.manager.notifyListeners(result);
        }
    }
}
