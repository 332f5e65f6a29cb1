package com.priverix.feature.talk;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

class DeleteFriendClickListener implements View.OnClickListener {

	final TalkMemberListActivity owner;

	/**
	 * *削除する友だちをまとめて指定して削除ダイアログを表示
	 * */
	DeleteFriendClickListener(TalkMemberListActivity talkMemberListActivity) {

		owner = talkMemberListActivity;

	}

	@Override
	public void onClick(View v) {

		// The checked items are formatted into the confirmation text; only Yes proceeds, through
		// DialogConfirmListener.
		new AlertDialog.Builder(owner)
				.setMessage(owner.getString(R.string.talk_config_delete_friend_confirm,
											android.text.TextUtils.join(", ", owner.memberAdapter.getCheckedNames())))
				.setPositiveButton(R.string.yes, new DialogConfirmListener(this))
				.setNegativeButton(R.string.no, null).show();

	}
}
