/*
 * Broadcast receiver for the group settings screen. On any broadcast it reloads the room settings
 * and stops the notification toggle's progress indicator.
 */
package com.priverix.feature.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TalkGroupReceiver extends BroadcastReceiver {
    final TalkGroupConfigActivity activity;

    TalkGroupReceiver(TalkGroupConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadRoomSettings();
        activity.notificationToggle.hideProgress();
    }
}
