/*
 * Handles the positive button of the first-add-friend confirmation by passing the captured user
 * map, route stack and callback on to FriendActionHandler.addFriendDirect.
 */
package com.priverix.data.provider;

import android.content.DialogInterface;

import java.util.Map;
import java.util.Stack;

class ConfirmAddListener implements DialogInterface.OnClickListener {
	private final FriendActionHandler owner;
	private final Map user;
	private final Stack stack;
	private final ResultCallback callback;

	ConfirmAddListener(FriendActionHandler owner, Map user, Stack stack, ResultCallback callback) {
		this.owner = owner;
		this.user = user;
		this.stack = stack;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A message id of 0 makes sendFriendType fall back to the dialog_add progress text.
		owner.addFriendDirect(this.user, this.stack, 0, callback);
	}
}
