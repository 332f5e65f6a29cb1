/*
 * On each broadcast it receives, reloads the talk screen's notification setting and then ends the
 * notification button's progress display.
 */
package com.priverix.feature.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TalkUpdateReceiver extends BroadcastReceiver {

    final TalkActivity activity;

    TalkUpdateReceiver(TalkActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The setting is reloaded before the progress display ends, so the button shows the new
        // state once progress stops.
        activity.loadNotificationSetting();
        activity.notificationButton.hideProgress();
    }

}
