package com.priverix.feature.talk;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.MyApplication;
import com.priverix.R;

class LeaveGroupClickListener implements View.OnClickListener {

	final TalkGroupConfigActivity activity;

	LeaveGroupClickListener(TalkGroupConfigActivity talkGroupConfigActivity) {

		activity = talkGroupConfigActivity;

	}

	@Override
	public void onClick(View v) {

		// Asks for confirmation first. Only the positive button leaves the room; the negative
		// button just closes the dialog.
		new AlertDialog.Builder(MyApplication.getCurrentActivity()).setMessage(activity.getString(R.string.talk_list_confirm_leave))
				.setPositiveButton(R.string.talk_config_withdraw_yes, new LeaveConfirmListener(this)).setNegativeButton(R.string.no, null).show();

	}
}
