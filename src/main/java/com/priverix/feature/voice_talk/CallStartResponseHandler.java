/*
 * Handles the reply to starting a call. An OK status starts the voice session with the reply data.
 * Any other status closes the screen with a message, marks the call inactive and shows the
 * after-call feedback dialog.
 */
package com.priverix.feature.voice_talk;

import android.os.Handler;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class CallStartResponseHandler extends HashtableCallback {

    final VoiceTalkActivity activity;
    CallStartResponseHandler(VoiceTalkActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onResult(Hashtable data) {
        if (ApiClient.isStatusOk(data)) {
            activity.startSession(data);
        } else {
            activity.finishWithMessage();
            activity.setStateInactive();
            activity.showFeedbackDialog(activity.feedbackAfterCall);
        }
    }
}
