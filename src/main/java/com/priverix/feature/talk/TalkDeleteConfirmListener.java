package com.priverix.feature.talk;

import android.content.DialogInterface;

class TalkDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

	final TalkListItemClickListener owner;
	final String roomId;

	TalkDeleteConfirmListener(TalkListItemClickListener talkListItemClickListener, String s) {

		owner = talkListItemClickListener;
		roomId = s;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Deleting a disabled room goes through the same path as leaving it.
		TalkListFragment.leaveRoom(roomId);

	}
}
