/*
 * Refreshes the stamp shop badge for every event bus event, whatever its type or params.
 */
package com.priverix.feature.talk;

import android.os.Handler;
import android.os.Looper;

import com.priverix.system.api.EventBusListener;

import java.util.Hashtable;

class TalkNotifyCallback extends EventBusListener {

    final TalkActivity activity;

    TalkNotifyCallback(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String type, Hashtable params) {
        // A main-looper handler is used because view updates must run on the main thread,
        // whichever thread delivers the event.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PostRefreshRunnable(this));
    }

}
