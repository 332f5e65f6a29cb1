/*
 * Receives the index picked in the friend context menu and opens a yes/no dialog with the friend's
 * name above the prompt. Index 0 leads to blocking and 1 to deleting through their confirm
 * listeners. Index 2, the cancel item, and any other index do nothing.
 */
package com.priverix.feature.friend;

import android.app.AlertDialog;

import com.priverix.R;
import com.priverix.common.ui.widget.OnIndexSelectedListener;

 class FriendMenuCallback implements OnIndexSelectedListener {
	FriendListFragment fragment;
	final String userName;
	final String userId;
	final String entryId;
	FriendMenuCallback(FriendListFragment fragment,String userName,String userId,String entryId) {
		this.fragment=fragment;
		this.userName = userName;
		this.userId = userId;
		this.entryId = entryId;
	}

	@Override
	public void onIndexSelected(int index) {
		// These indices match the ids passed to addItem in showItemMenu.
		switch (index) {
		// Block User.
		case 0:
			new AlertDialog.Builder(fragment.getActivity())
			.setMessage(
					userName
							+ "\n"
							+ fragment.getString(R.string.friend_list_confirm_block))
			.setPositiveButton(R.string.yes,
					new FriendMenuBlockConfirmListener(this))
			.setNegativeButton(R.string.no, null).show();
			break;
		// Delete friend.
		case 1:
			new AlertDialog.Builder(fragment.getActivity())
			.setMessage(
					userName
							+ "\n"
							+ fragment.getString(R.string.friend_list_confirm_delete))
			.setPositiveButton(R.string.yes, new DeleteConfirmListener(this))
			.setNegativeButton(R.string.no, null).show();
			break;
		}
	}
}
