package com.priverix.feature.voice_talk;

import android.os.Handler;

import com.priverix.R;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

/**
 * When the reply has an NG status, the call is closed with the after-talk sound. Otherwise the
 * hold status text is shown.
 */
class CallHoldResponseHandler extends HashtableCallback {

    final VoiceTalkActivity activity;
    CallHoldResponseHandler(VoiceTalkActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onResult(Hashtable msgHash) {
        if (ApiClient.isStatusNg(msgHash)) {
            activity.finishWithMessage();
            activity.setStateInactive();
            activity.showFeedbackDialog(activity.feedbackAfterTalk);
            return;
        }
        activity.setStatusText(activity.getString(R.string.voice_talk_status_hold));
    }
}
