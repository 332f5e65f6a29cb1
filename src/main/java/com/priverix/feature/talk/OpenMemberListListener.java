/*
 * Opens the member list screen for the current room.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

class OpenMemberListListener implements View.OnClickListener {
    final TalkActivity activity;

    OpenMemberListListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity.getApplicationContext(), TalkMemberListActivity.class);
        // The room id is passed in the "room_id" extra, the same key OpenTalkConfigListener uses
        // when it opens group settings.
        intent.putExtra("room_id", activity.talkRoomId);
        activity.startActivity(intent);
    }
}
