/*
 * Handles the server reply to answering an incoming call. The status text is set to the in-call
 * string first, whatever the reply. An OK reply that carries rtp_host stops the ringback tone and
 * starts the voice session with the reply; an OK reply without it changes nothing more.
 */
package com.priverix.feature.voice_talk;

import android.os.Handler;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;
import com.raldeza.engine.SoundException;

import java.util.Hashtable;

class CallAnswerResponseHandler extends HashtableCallback {

    final VoiceTalkActivity activity;
    CallAnswerResponseHandler(VoiceTalkActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onResult(Hashtable data) {
        ((TextView)activity.findViewById(R.id.voice_talk_status_text)).setText(activity.getString(R.string.voice_talk_status_call));
        if (ApiClient.isStatusOk(data)) {
            if (data.containsKey("rtp_host")) {
                try {
                    activity.stopSound(VoiceTalkActivity.ringbackToneFile);
                } catch (SoundException exception) {
                }
                activity.startSession(data);
            }
        } else {
            // A failed tone stop is ignored so the screen still closes and shows the after-call
            // feedback dialog.
            try {
                activity.stopSound(VoiceTalkActivity.ringbackToneFile);
            } catch (SoundException exception) {
            }
            activity.finishWithMessage();
            activity.setStateInactive();
            activity.showFeedbackDialog(activity.feedbackAfterCall);
        }
    }
}
