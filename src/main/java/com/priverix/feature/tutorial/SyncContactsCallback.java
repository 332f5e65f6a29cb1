/*
 * Callback passed with SyncContactsView's sync setting request. It receives the server reply and
 * checks its status with ApiClient.isStatusOk.
 */
package com.priverix.feature.tutorial;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

class SyncContactsCallback extends HashtableCallback {

    final SyncContactsView view;

    SyncContactsCallback(final SyncContactsView _view) {
        view = _view;
    }

    @Override
    public void onResult(final Hashtable result) {
        if (ApiClient.isStatusOk((Map)result)) {
        }
    }
}
