package com.priverix.feature.talk;

import android.app.AlertDialog;

import com.priverix.R;
import com.priverix.common.ui.widget.OnIndexSelectedListener;

class TalkContextMenuListener implements OnIndexSelectedListener {

	final TalkListFragment owner;
	final String roomId;

	TalkContextMenuListener(TalkListFragment talkListFragment, String s) {

		owner = talkListFragment;
		roomId = s;

	}

	@Override
	public void onIndexSelected(int selectedIndex) {

		// Only index 0 exists. That one item, labelled delete or leave by room type, leads to the
		// same leave confirmation.
		switch (selectedIndex) {

		// 退出
		case 0:

			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setTitle(owner.getString(R.string.confirm));
			builder.setMessage(owner.getString(R.string.talk_list_confirm_leave));
			builder.setPositiveButton(owner.getString(R.string.yes), new ContextLeaveConfirmListener(this));
			builder.setNegativeButton(owner.getString(R.string.no), null);
			builder.show();
			break;

		}
	}
}
