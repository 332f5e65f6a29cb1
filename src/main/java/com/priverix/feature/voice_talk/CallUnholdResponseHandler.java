package com.priverix.feature.voice_talk;

import android.os.Handler;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;
import com.raldeza.engine.SendMode;
import com.raldeza.engine.SoundException;

import java.util.Hashtable;

/**
 * When the reply has an NG status, closes like the hold handler. Otherwise, if a hold was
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
        if (ApiClient.isStatusNg(msgHash)) {
            activity.finishWithMessage();
            activity.setStateInactive();
            activity.showFeedbackDialog(activity.feedbackAfterTalk);
        } else {
            if (activity.holdRequested) {
                activity.setHoldButtons(false);
            } else {
                activity.setStatusText("");
                try {
                    // voiceSession may be null, and the tone is still stopped in that case. If
                    // setSendMode throws SoundException, stopTone is skipped.
                    if (activity.voiceSession != null) {
                        activity.voiceSession.setSendMode(SendMode.NORMAL);
                    }
                    activity.stopSound(VoiceTalkActivity.holdToneFile);
                } catch (SoundException exception) {
                }
            }
        }
    }
}
