/*
 * Handles the dialog's confirm button by sending the user to a system settings screen chosen by
 * the stored registration error, then closing the dialog.
 */
package com.priverix.feature.notification;

import android.content.Intent;
import android.view.View;

import com.priverix.MyApplication;
import com.priverix.data.prefs.AppConfigPrefs;

class AccountMissingOkListener implements View.OnClickListener {
    final AccountMissingDialogActivity activity;

    AccountMissingOkListener(AccountMissingDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String errorId = AppConfigPrefs.getGcmRegistrationErrorId(MyApplication.getInstance());
        // Only the exact ACCOUNT_MISSING error opens the add-account screen. Any other value,
        // including null, falls through to sync settings.
        if ("ACCOUNT_MISSING".equals(errorId)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT);
            intent.putExtra(android.provider.Settings.EXTRA_AUTHORITIES, new String[] { "gmail-ls" });
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS));
            activity.finish();
        }
    }
}
