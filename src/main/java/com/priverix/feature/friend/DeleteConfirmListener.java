/*
 * Handles the positive button of the delete confirmation dialog by deleting the friend whose user
 * id and entry id were captured in the menu callback, using the fragment's current activity.
 */
package com.priverix.feature.friend;

import android.content.DialogInterface;

import com.priverix.data.provider.FriendActionHandler;

 class DeleteConfirmListener implements DialogInterface.OnClickListener {
	public FriendMenuCallback callback;
	DeleteConfirmListener (FriendMenuCallback callback) {
		this.callback=callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		new FriendActionHandler(callback.fragment.getActivity(), callback.fragment.getActivity().getApplicationContext())
				.deleteFriend(callback.userId,callback.entryId);
	}
}
