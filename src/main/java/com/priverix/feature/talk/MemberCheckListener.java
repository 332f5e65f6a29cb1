/*
 * Reacts to a member row's toggle by recording the new state under the user id stored in the
 * button's tag.
 */
package com.priverix.feature.talk;

import android.widget.CompoundButton;

class MemberCheckListener implements CompoundButton.OnCheckedChangeListener {
  final TalkMemberListAdapter adapter;

  MemberCheckListener(TalkMemberListAdapter talkMemberListAdapter) {
    adapter = talkMemberListAdapter;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    adapter.setChecked(paramCompoundButton.getTag().toString(), paramBoolean);
    // containsValue scans every entry, so false entries left by unchecked rows do not keep kick
    // enabled; it stays on only while at least one id is true.
    if (adapter.checkedStates.containsValue(true)) {
      adapter.activity.setKickEnabled(true);
    } else {
      adapter.activity.setKickEnabled(false);
    }
  }
}
