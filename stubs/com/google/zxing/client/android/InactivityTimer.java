// Stand-in for the zxing Android client's InactivityTimer: finishes the capture screen after five
// minutes without a scan, and listens to the battery broadcast while the screen is resumed.
package com.google.zxing.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final CaptureCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BroadcastReceiver powerStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            callback.finish();
        }
    };
    private boolean registered;

    public InactivityTimer(CaptureCallback callback) {
        this.callback = callback;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
        if (registered) {
            callback.unregisterReceiver(powerStatusReceiver);
            registered = false;
        }
    }

    public void onResume() {
        if (!registered) {
            callback.registerReceiver(powerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
