/*
 * Prompts once for a user whose background data setting is off. showDialogOnce checks a persisted
 * shown flag and, if it is unset, calls showBackgroundDataDialog. That method queries
 * ConnectivityManager, starts this activity in a new task from the application context and records
 * the flag. The layout's two buttons lead to listeners that open sync settings or simply close.
 */
package com.priverix.feature.notification;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.prefs.AppConfigPrefs;

public class BackgroundDataDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.background_data_dialog);

        findViewById(R.id.btn_yes).setOnClickListener(
                new BackgroundDataOkListener(this));
        findViewById(R.id.btn_no).setOnClickListener(
                new BackgroundDataCancelListener(this));
    }

    /**
     * Shows the dialog unless it has already been shown.
     */
    public static void showDialogOnce() {
        if (AppConfigPrefs.isAppealBackgroundData(MyApplication.getInstance())) {
            return;
        }
        showBackgroundDataDialog();
    }

    /**
     * Shows the dialog when background data is disabled.
     */
    public static void showBackgroundDataDialog() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // When background data is on, nothing starts and the flag stays unset, so a later
        // showDialogOnce checks again.
        if (!cm.getBackgroundDataSetting()) {
            Intent intent = new Intent(MyApplication.getInstance(),
                    BackgroundDataDialogActivity.class);
            // NEW_TASK is needed because the application context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
            AppConfigPrefs.setAppealBackgroundData(MyApplication.getInstance(), true);
        }
    }

}
