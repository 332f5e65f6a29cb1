/*
 * Handles the negative button of the first-add-friend dialog by cancelling the dialog, which fires
 * its registered cancel listener.
 */
package com.priverix.data.provider;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	private final FriendActionHandler owner;

	CancelClickListener(FriendActionHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
