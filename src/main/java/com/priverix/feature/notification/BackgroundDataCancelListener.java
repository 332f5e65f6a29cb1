/*
 * Closes the background-data dialog without opening settings. The shown flag, set when the dialog
 * started, stays set.
 */
package com.priverix.feature.notification;

import android.view.View;

class BackgroundDataCancelListener implements View.OnClickListener {
    final BackgroundDataDialogActivity activity;

    BackgroundDataCancelListener(BackgroundDataDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
