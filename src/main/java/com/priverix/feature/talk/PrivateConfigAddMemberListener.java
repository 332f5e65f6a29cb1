/*
 * Opens AddMemberActivity from the private talk config screen and passes along the activity's
 * current talk id and target user id.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

class PrivateConfigAddMemberListener implements View.OnClickListener {
  final TalkPrivateConfigActivity activity;

  PrivateConfigAddMemberListener(TalkPrivateConfigActivity talkPrivateConfigActivity) {
    activity = talkPrivateConfigActivity;
  }

  @Override
  public void onClick(View paramView) {
    Intent intent = new Intent(activity.getApplicationContext(), AddMemberActivity.class);
    intent.putExtra("talk_id", activity.talkId);
    intent.putExtra("target_user_id", activity.targetUserId);
    // The room type is put as the string "1", not an int, so the receiving side has to read it as
    // a string extra.
    intent.putExtra("room_type", "1");
    activity.startActivity(intent);
  }
}
