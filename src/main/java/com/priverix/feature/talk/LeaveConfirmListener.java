package com.priverix.feature.talk;

import android.content.DialogInterface;
import android.content.Intent;

import com.priverix.feature.home.HomeActivity;

class LeaveConfirmListener implements DialogInterface.OnClickListener {

	final LeaveGroupClickListener owner;

	LeaveConfirmListener(LeaveGroupClickListener leaveGroupClickListener) {

		owner = leaveGroupClickListener;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		TalkListFragment.leaveRoom(owner.activity.roomId);
		Intent intent = new Intent(owner.activity.getApplicationContext(), HomeActivity.class);
		// Clears activities stacked above an existing home screen, so going back cannot reopen the
		// room just left.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.activity.startActivity(intent);
		owner.activity.finish();

	}
}
