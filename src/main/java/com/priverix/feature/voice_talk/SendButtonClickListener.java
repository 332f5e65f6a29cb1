/*
 * Cancels an outgoing call. It stops the ringback tone, then cancels the call, shows the cancel
 * status, marks the activity inactive and opens the feedback dialog.
 */
package com.priverix.feature.voice_talk;

import android.view.View;

import com.priverix.R;
import com.raldeza.engine.SoundException;

class SendButtonClickListener implements View.OnClickListener {
    final VoiceTalkActivity activity;

    SendButtonClickListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.stopSound(VoiceTalkActivity.ringbackToneFile);
        } catch (SoundException e) {
            // Returning here does not skip finally, so the call is cancelled even if stopping the
            // tone fails.
            return;
        } finally {
            activity.cancelCall();
            activity.showStatusMessage(R.string.voice_talk_status_cancel_send);
            activity.setStateInactive();
            activity.showFeedbackDialog(activity.feedbackAfterCall);
        }
    }
}
