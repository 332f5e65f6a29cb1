/*
 * Sets InviteActivity.dismissed to true when the dialog this listener is attached to closes.
 */
package com.priverix.feature.invite;

import android.content.DialogInterface;

class QrDismissListener implements
		DialogInterface.OnDismissListener {
	final InviteActivity activity;

	QrDismissListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.dismissed = true;
	}
}
