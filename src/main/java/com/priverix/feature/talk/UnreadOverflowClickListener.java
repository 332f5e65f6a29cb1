package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

/**
 * Opens the room stored in the badge tag, for counts over 99, the same way as the badge listener.
 */
class UnreadOverflowClickListener implements View.OnClickListener {

	final TalkListAdapter owner;

	UnreadOverflowClickListener(TalkListAdapter talkListAdapter) {

		owner = talkListAdapter;

	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(owner.context, TalkActivity.class);
		intent.putExtra("talk_room_id", v.getTag().toString());
		owner.context.startActivity(intent);

	}
}
