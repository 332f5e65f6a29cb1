package com.priverix.feature.talk;

import android.content.DialogInterface;

class ContextLeaveConfirmListener implements DialogInterface.OnClickListener {

	final TalkContextMenuListener owner;

	ContextLeaveConfirmListener(TalkContextMenuListener talkContextMenuListener) {

		owner = talkContextMenuListener;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Uses the room id captured when the context menu was opened.
		TalkListFragment.leaveRoom(owner.roomId);

	}
}
