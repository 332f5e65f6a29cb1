package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

class MemberListAddMemberListener implements View.OnClickListener {

	final TalkMemberListActivity owner;

	MemberListAddMemberListener(TalkMemberListActivity talkMemberListActivity) {

		owner = talkMemberListActivity;

	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(owner.getApplicationContext(), AddMemberActivity.class);
		intent.putExtra("room_id", owner.roomId);
		// Always room type 2 from here, so AddMemberCallback finishes without opening a new talk.
		intent.putExtra("room_type", "2");
		owner.startActivity(intent);

	}
}
