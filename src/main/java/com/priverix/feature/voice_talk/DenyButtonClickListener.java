/*
 * Rejects an incoming call. It routes audio to the earpiece, then denies the call, shows the deny
 * status, marks the activity inactive and opens the feedback dialog.
 */
package com.priverix.feature.voice_talk;

import android.view.View;

import com.priverix.R;
import com.raldeza.engine.SoundException;

class DenyButtonClickListener implements View.OnClickListener {
    final VoiceTalkActivity activity;

    DenyButtonClickListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.routeToEarpiece();
        } catch (SoundException e) {
            // The finally block still runs after this return, so the call is denied even when
            // routing fails.
            return;
        } finally {
            activity.denyCall();
            activity.showStatusMessage(R.string.voice_talk_status_deny_send);
            activity.setStateInactive();
            activity.showFeedbackDialog(activity.feedbackAfterCall);
        }
    }
}
