/*
 * Handles the reply to a connect-key refresh. An OK status stores the returned connect key.
 * Response code 2021 opens the auth error screen, but only while an activity is visible. Any other
 * failure schedules another refresh.
 */
package com.priverix.system.api;

import android.content.Context;
import android.content.Intent;

import com.priverix.MyApplication;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.error.AuthErrorActivity;

import java.util.Map;

final class ConnectKeyCallback extends ApiRequest {
    ConnectKeyCallback(Context context) {
        super(context);
    }

    @Override
    public void process(Map json) {
        if (ApiClient.isStatusOk(json)) {
            UserPrefs.setConnectKey(OnlineManager.context, (String) json.get("connect_key"));
        } else if ("2021".equals(json.get("response_code"))) {
            if (MyApplication.hasVisibleActivity()) {
                Intent intent = new Intent(OnlineManager.context, AuthErrorActivity.class);
                // NEW_TASK is required because the activity is started from a non-activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                OnlineManager.context.startActivity(intent);
            }
        } else {
            OnlineManager.scheduleRefreshConnectKey();
        }
    }
}
