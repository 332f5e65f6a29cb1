/*
 * On a broadcast, empties the shared static notification list, closes the popup activity it was
 * built with, and resets the static keyguardState to null.
 */
package com.priverix.feature.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * Clears the pending notifications and closes the popup.
 *
 */
final class DismissReceiver extends BroadcastReceiver {

    final PopupNotificationActivity activity;

    DismissReceiver(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The list is static, so clearing it here empties it for every reader.
        PopupNotificationActivity.notifications.clear();
        activity.finish();
        PopupNotificationActivity.keyguardState = null;
    }
}
