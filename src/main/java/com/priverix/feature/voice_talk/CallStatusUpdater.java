/*
 * Runnable that fades out the blur and switches the call screen to a bare status display. Only the
 * status text stays visible; the call controls, the connection indicator and the timer are hidden,
 * and the text is set from the given string resource.
 */
package com.priverix.feature.voice_talk;

import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;

class CallStatusUpdater implements Runnable {

    final VoiceTalkActivity activity;
    final int statusResId;

    CallStatusUpdater(VoiceTalkActivity activity, int statusResId) {
        this.activity = activity;
        this.statusResId = statusResId;
    }

    @Override
    public void run() {
        activity.fadeOutBlur();

        activity.findViewById(R.id.voice_talk_status_text).setVisibility(Button.VISIBLE);

        activity.findViewById(R.id.voice_talk_status_bottom).setVisibility(Button.INVISIBLE);

        // INVISIBLE keeps the end button's space in the layout, while the GONE buttons below give
        // theirs up.
        activity.findViewById(R.id.voice_talk_call_end_button).setVisibility(Button.INVISIBLE);
        activity.findViewById(R.id.voice_talk_mute_button).setVisibility(Button.GONE);
        activity.findViewById(R.id.voice_talk_mute_button_disable).setVisibility(Button.GONE);
        activity.findViewById(R.id.voice_talk_speaker_button).setVisibility(Button.GONE);
        activity.findViewById(R.id.voice_talk_deny_button).setVisibility(Button.GONE);
        activity.findViewById(R.id.voice_talk_answer_button).setVisibility(Button.GONE);

        activity.findViewById(R.id.voice_talk_connection_icon).setVisibility(Button.INVISIBLE);
        activity.findViewById(R.id.voice_talk_connection_text).setVisibility(Button.INVISIBLE);
        activity.findViewById(R.id.voice_talk_chronometer).setVisibility(Button.INVISIBLE);

        // A resource id of 0 means no status, so the text is cleared instead of looking up a
        // string.
        if(statusResId == 0) {
            ((TextView)activity.findViewById(R.id.voice_talk_status_text)).setText(null);
        } else {
            ((TextView)activity.findViewById(R.id.voice_talk_status_text)).setText(activity.getString(statusResId));
        }
        activity.findViewById(R.id.voice_talk_connection_icon).setVisibility(Button.INVISIBLE);
        activity.findViewById(R.id.voice_talk_connection_text).setVisibility(Button.INVISIBLE);
    }
}
