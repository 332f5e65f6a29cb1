/*
 * Opens the settings screen for the current talk, choosing group or one-to-one settings. The
 * activity's configEnabled flag blocks repeated taps.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

class OpenTalkConfigListener implements View.OnClickListener {
    final TalkActivity activity;

    OpenTalkConfigListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // A cleared flag means a settings screen was already requested, so further taps do
        // nothing; this listener never sets the flag back to true.
        if (!activity.configEnabled) {
            return;
        }
        activity.configEnabled = false;
        // Group talks pass only the room id, as "room_id". One-to-one talks pass it as "talk_id"
        // together with the other user's id.
        if (activity.isMultiTalk) {
            Intent intent = new Intent(
                    activity.getApplicationContext(),
                    TalkGroupConfigActivity.class);
            intent.putExtra("room_id", activity.talkRoomId);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(
                    activity.getApplicationContext(),
                    TalkPrivateConfigActivity.class);
            intent.putExtra("talk_id", activity.talkRoomId);
            intent.putExtra("target_user_id", activity.targetUserId);
            activity.startActivity(intent);
        }
    }
}
