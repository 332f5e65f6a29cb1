/*
 * Opens TalkMemberListActivity for the current group. It passes the room id and the activity's
 * userIds value as extras, so the member screen gets both.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

class MemberListClickListener implements View.OnClickListener {
    final TalkGroupConfigActivity activity;

    MemberListClickListener(TalkGroupConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(),
                TalkMemberListActivity.class);
        intent.putExtra("room_id", activity.roomId);
        intent.putExtra("user_ids", activity.userIds);
        activity.startActivity(intent);
    }
}
