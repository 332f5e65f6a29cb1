/*
 * Sends the user to the system sync settings screen and finishes the dialog, so the dialog is not
 * left on the back stack.
 */
package com.priverix.feature.notification;

import android.content.Intent;
import android.view.View;

class BackgroundDataOkListener implements View.OnClickListener {
    final BackgroundDataDialogActivity activity;

    BackgroundDataOkListener(BackgroundDataDialogActivity backgroundDataDialogActivity) {
        this.activity = backgroundDataDialogActivity;
    }
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS));
        activity.finish();
    }
}
