/*
 * Runnable that, when run, ends the call on the given activity through its endCall method.
 */
package com.priverix.feature.voice_talk;

class ActivityRefreshRunnable implements Runnable {

    final VoiceTalkActivity activity;
    ActivityRefreshRunnable(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.endCall();
    }
}
