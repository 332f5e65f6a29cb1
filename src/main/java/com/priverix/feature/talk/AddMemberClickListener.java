/*
 * Opens AddMemberActivity for the settings screen's current room when the view is clicked. It
 * passes the room id and the fixed room type "2" as extras.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
    final TalkGroupConfigActivity activity;

    AddMemberClickListener(TalkGroupConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(),
                AddMemberActivity.class);
        intent.putExtra("room_id", activity.roomId);
        intent.putExtra("room_type", "2");
        activity.startActivity(intent);
    }
}
