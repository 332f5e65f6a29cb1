/*
 * Receiver that sets PopupNotificationActivity's shared static keyguardState to true on any
 * broadcast it is registered for, without reading the Intent.
 */
package com.priverix.feature.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * Sets the popup's keyguard state flag when its broadcast arrives.
 *
 */
final class ActivityVisibleReceiver extends BroadcastReceiver {

    final PopupNotificationActivity activity;

    ActivityVisibleReceiver(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The field is static, so the value outlives any single popup instance, and
        // DismissReceiver sets it back to null.
        PopupNotificationActivity.keyguardState = true;
    }
}
