package com.priverix.feature.voice_talk;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits delayMillis off the UI thread, then starts the call screen on the main thread.
 */
class DelayedPostThread extends Thread {
    final VoiceTalkActivity activity;
    final long delayMillis;
    final String message;

    DelayedPostThread(VoiceTalkActivity activity, long delayMillis, String message) {
        this.activity = activity;
        this.delayMillis = delayMillis;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // An interrupt only shortens the wait; the start is still posted.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DelayedPostRunnable(this));
    }
}
