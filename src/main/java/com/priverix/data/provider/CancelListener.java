/*
 * Tells the caller's ResultCallback that the confirmation dialog was dismissed, calling onError
 * and then onStart, in that order.
 */
package com.priverix.data.provider;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	private final FriendActionHandler owner;
	private final ResultCallback callback;

	CancelListener(FriendActionHandler owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Also runs for the negative button, because CancelClickListener cancels the dialog.
		callback.onError();
		callback.onStart();
	}
}
