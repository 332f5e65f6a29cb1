/*
 * Handles feed-changed broadcasts for ActionBarFragment. It refreshes the highlight at once, or
 * after a one-second delay through RefreshRunnable when a new feed is already flagged.
 */
package com.priverix.common.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.priverix.data.prefs.AppConfigPrefs;

class RefreshReceiver extends BroadcastReceiver {
    final ActionBarFragment fragment;

    RefreshReceiver(ActionBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfigPrefs.hasNewFeed(context)) {
            // new Handler() binds to the calling thread's looper, which here is the thread running
            // onReceive.
            new Handler().postDelayed(new RefreshRunnable(this), 1000);
        } else {
            fragment.refreshHighlight();
        }
    }
}
