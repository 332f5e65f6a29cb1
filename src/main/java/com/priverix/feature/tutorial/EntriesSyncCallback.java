/*
 * Handles the server reply to an entries request for the login screen. Replies whose request_id
 * differs from the one this callback was built with are dropped. On success it stores the returned
 * entries, marks the tutorial login as done and confirms the view.
 */
package com.priverix.feature.tutorial;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.provider.FriendQuery;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class EntriesSyncCallback extends HashtableCallback {
    final LoginView loginView;
    final String requestId;

    EntriesSyncCallback(LoginView loginView, String requestId) {
        this.loginView = loginView;
        this.requestId = requestId;
    }

    @Override
    public void onResult(Hashtable table) {
        Hashtable<String, String> result = table;
        // Dismissed before any check so the progress dialog closes on every path, including null
        // and stale replies.
        loginView.progressHelper.dismissProgress();

        if (result == null) {
            return;
        }

        String currentId = result.get("request_id");
        if (currentId.equals(requestId) == false) {
            return;
        }

        if (ApiClient.isStatusOk(result)) {
            String entries = result.get("entries");
            if (entries != null) {
                FriendQuery.syncEntries(loginView.appContext, entries);
            }

            AppConfigPrefs.setTutorialLoginStatus(
                    loginView.appContext, true);
            loginView.onConfirm();
        } else {
            loginView.hideProgress();
        }
    }
}
