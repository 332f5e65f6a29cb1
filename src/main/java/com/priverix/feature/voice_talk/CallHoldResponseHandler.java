package com.priverix.feature.voice_talk;

import android.os.Handler;

import com.priverix.R;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

/**
 * When markMessageRead returns true, the call is closed with the after-talk sound. Otherwise the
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
        if (ApiClient.markMessageRead(msgHash)) {
            activity.finishWithMessage();
            activity.setStateInactive();
            activity.startSound(activity.feedbackAfterTalk);
            return;
        }
        activity.setConnectionStatus(activity.getString(R.string.voice_talk_status_hold));
    }
}
