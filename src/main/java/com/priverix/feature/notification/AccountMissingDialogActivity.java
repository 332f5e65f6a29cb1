/*
 * Shows a one-time, untitled dialog activity that asks the user to act on a stored push
 * registration error. showDialogOnce reads a persisted shown flag and, if it is unset, calls
 * showAccountMissingDialog. That method starts the activity from the application context only when
 * an error id is stored and the platform is below a configured API level, then sets the flag.
 * onCreate wires the two buttons to listeners that either open a system settings screen or just
 * close.
 */
package com.priverix.feature.notification;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.constants.CommonConstants;
import com.priverix.data.prefs.AppConfigPrefs;

public class AccountMissingDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_missing_dialog);

        findViewById(R.id.btn_yes).setOnClickListener(
                new AccountMissingOkListener(this));
        findViewById(R.id.btn_no).setOnClickListener(
                new AccountMissingCancelListener(this));
    }

    /**
     * Shows the dialog unless it has already been shown.
     */
    public static void showDialogOnce() {
        if (AppConfigPrefs.isAppealAccountMissing(MyApplication.getInstance())) {
            return;
        }
        showAccountMissingDialog();
    }

    /**
     * Shows the dialog when a GCM registration error is stored and the platform is older
     * than the configured API level.
     */
    public static void showAccountMissingDialog() {
        if (CommonUtils.isEmpty(AppConfigPrefs.getGcmRegistrationErrorId(MyApplication.getInstance()))) return;
        if (Build.VERSION.SDK_INT >= CommonConstants.ACCOUNTS_UPDATE_LISTENER_API_VALUE) return;

        Intent intent = new Intent(MyApplication.getInstance(),
                AccountMissingDialogActivity.class);
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        // The flag is set only when a start was actually made. If either check above returns
        // early, the flag stays unset, so a later showDialogOnce tries again.
        AppConfigPrefs.setAppealAccountMissing(MyApplication.getInstance(), true);
    }

}
