package com.priverix.feature.voice_talk;

/**
 * Runs on the main looper, where the call screen may be built.
 */
class DelayedPostRunnable implements Runnable {
    final DelayedPostThread delayedThread;

    DelayedPostRunnable(DelayedPostThread delayedThread) {
        this.delayedThread = delayedThread;
    }

    @Override
    public void run() {
         delayedThread.activity.startCallUi(delayedThread.message);
    }
}
