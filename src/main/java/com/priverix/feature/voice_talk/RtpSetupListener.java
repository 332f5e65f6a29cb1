package com.priverix.feature.voice_talk;

import com.raldeza.engine.AlertLevel;
import com.raldeza.engine.CallListener;

/**
 * Receives the voice session's events on the activity's handler: a failed start ends the talk,
 * and the call monitor's alarms become the connection quality shown and reported in pings.
 */
class RtpSetupListener implements CallListener {
    final VoiceTalkActivity activity;

    RtpSetupListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionError() {
        if (activity.isTalking()) {
            activity.endWithError(TalkEventType.ERROR, "failed to start sound session");
        }
    }

    @Override
    public void onMonitorUpdate() {
        activity.logInfo("sound session started");
    }

    @Override
    public void onAlert(AlertLevel level) {
        activity.connectionQuality = level;
        if (activity.isTalking()) {
            activity.showConnectionQuality(level);
        }
    }

    @Override
    public void onSessionStopped() {
        activity.logInfo("sound session start cancelled");
    }

    @Override
    public void onSessionClosed() {
        activity.logInfo("sound session stopped");
    }
}
