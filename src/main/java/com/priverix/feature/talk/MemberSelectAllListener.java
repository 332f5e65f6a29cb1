/*
 * Click listener that calls setEditMode(true) on the member list activity, whichever view was
 * clicked.
 */
package com.priverix.feature.talk;

import android.view.View;

class MemberSelectAllListener implements View.OnClickListener {
  final TalkMemberListActivity activity;

  MemberSelectAllListener(TalkMemberListActivity talkMemberListActivity) {
    activity = talkMemberListActivity;
  }

  @Override
  public void onClick(View paramView) {
    activity.setEditMode(true);
  }
}
