package com.priverix.feature.notification;

import android.view.View;

/**
 * Closes the dialog. The shown flag stays set, so showDialogOnce will not show it again.
 */
class AccountMissingCancelListener implements View.OnClickListener {
    final AccountMissingDialogActivity activity;

    AccountMissingCancelListener(AccountMissingDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
