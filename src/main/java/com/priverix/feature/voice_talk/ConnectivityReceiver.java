/*
 * Restarts the voice session when the network changes during a call. If the activity is talking
 * and the local IP address differs from the stored RTP address, it stops and pauses the session,
 * sets RTP up again, and starts the session with the default config.
 */
package com.priverix.feature.voice_talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priverix.common.util.CommonUtils;
import com.raldeza.engine.SoundException;
import com.dalromex.sound.params.SessionParams;

import java.net.InetAddress;
import java.net.UnknownHostException;

class ConnectivityReceiver extends BroadcastReceiver {
    final VoiceTalkActivity activity;

    ConnectivityReceiver(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (activity.isTalking()) {
                InetAddress newRtpAddress = CommonUtils.getLocalIpAddress();
                // A null address or the same address leaves the call untouched.
                if (newRtpAddress != null && !newRtpAddress.equals(activity.rtpAddress)) {
                    if (activity.voiceSession != null) {
                        activity.voiceSession.stopSession();
                    }
                    activity.pauseSession();
                    activity.setupRtp();

                    SessionParams params = activity.buildDefaultConfig();
                    if (activity.voiceSession != null) {
                        activity.voiceSession.startSession(params);
                    }
                }
            }
        } catch (UnknownHostException e) {
            // Both exception types are only logged through the activity; nothing here ends the
            // call.
            String logMessage = String.format("error on connectivityActionReceiver: %s", e.getMessage());
            activity.logInfo(logMessage);
        } catch (SoundException e) {
            String logMessage = String.format("error on connectivityActionReceiver: %s", e.getMessage());
            activity.logInfo(logMessage);
        }
    }
}
