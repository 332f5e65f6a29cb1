package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

/**
 * Opens the room whose id bindView stored in the badge tag.
 */
class UnreadBadgeClickListener implements View.OnClickListener {

	final TalkListAdapter owner;

	UnreadBadgeClickListener(TalkListAdapter talkListAdapter) {

		owner = talkListAdapter;

	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(owner.context, TalkActivity.class);
		intent.putExtra("talk_room_id", v.getTag().toString());
		owner.context.startActivity(intent);

	}
}
