package com.priverix.feature.voice_talk;

import android.os.Handler;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

/**
 * Closes the screen only when the reply has an NG status and the activity is not already
 * finishing, so a closing activity is not finished again.
 */
class CallEndResponseHandler extends HashtableCallback {

    final VoiceTalkActivity activity;
    CallEndResponseHandler(VoiceTalkActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onResult(Hashtable msgHash) {
        if (ApiClient.isStatusNg(msgHash) && !this.activity.isFinishing()) {
            activity.finishWithMessage();
            activity.setStateInactive();
            activity.showFeedbackDialog(activity.feedbackAfterCall);
        }
    }
}
