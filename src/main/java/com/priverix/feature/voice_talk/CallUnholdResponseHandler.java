package com.priverix.feature.voice_talk;

import android.os.Handler;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;
import com.raldeza.engine.SendMode;
import com.raldeza.engine.SoundException;

import java.util.Hashtable;

/**
 * When markMessageRead returns true, closes like the hold handler. Otherwise, if a hold was
 * requested meanwhile, the call goes back on hold. If not, the status is cleared, normal send mode
 * is restored and the hold tone stops.
 */
class CallUnholdResponseHandler extends HashtableCallback {

    final VoiceTalkActivity activity;
    CallUnholdResponseHandler(VoiceTalkActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onResult(Hashtable msgHash) {
        if (ApiClient.markMessageRead(msgHash)) {
            activity.finishWithMessage();
            activity.setStateInactive();
            activity.startSound(activity.feedbackAfterTalk);
        } else {
            if (activity.holdRequested) {
                activity.holdCall(false);
            } else {
                activity.setConnectionStatus("");
                try {
                    // voiceSession may be null, and the tone is still stopped in that case. If
                    // setSendMode throws SoundException, stopTone is skipped.
                    if (activity.voiceSession != null) {
                        activity.voiceSession.setSendMode(SendMode.NORMAL);
                    }
                    activity.stopTone(VoiceTalkActivity.holdToneFile);
                } catch (SoundException exception) {
                }
            }
        }
    }
}
