/*
 * Shows a server-sent alert as an action dialog on the current activity. It first clears the
 * stored dialog title and end date, then reads the title, message and buttons from the alert table
 * as strings.
 */
package com.priverix.system.api;

import com.priverix.MyApplication;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppConfigPrefs;

import java.util.Hashtable;

class AlertRunnable implements Runnable {
    private final ApiClient client;
    private final Hashtable alert;

    AlertRunnable(ApiClient client, Hashtable alert) {
        this.client = client;
        this.alert = alert;
    }

    @Override
    public void run() {
        AppConfigPrefs.setDialogTitle(ApiClient.appContext, null);
        AppConfigPrefs.setDialogEndDate(ApiClient.appContext, null);
        UiHelper.showActionDialog((String) alert.get("alert_title"),
                (String) alert.get("alert_message"),
                (String) alert.get("buttons"), MyApplication.getCurrentActivity());
    }
}
