/*
 * Handles the positive button of the block confirmation dialog by blocking the user whose user id
 * and entry id were captured in the menu callback, using the fragment's current activity.
 */
package com.priverix.feature.friend;

import android.content.DialogInterface;

import com.priverix.data.provider.FriendActionHandler;

 class FriendMenuBlockConfirmListener implements DialogInterface.OnClickListener {
	public FriendMenuCallback callback;
	FriendMenuBlockConfirmListener(FriendMenuCallback callback) {
		this.callback=callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		new FriendActionHandler(callback.fragment.getActivity(), callback.fragment.getActivity().getApplicationContext())
		.blockUser(callback.userId, callback.entryId);
	}
}
