/*
 * Sets InviteActivity.dismissed to true when the dialog this is attached to is dismissed, whatever
 * the cause.
 */
package com.priverix.feature.invite;

import android.content.DialogInterface;

class ShareDismissListener implements
		DialogInterface.OnDismissListener {
	final InviteActivity activity;

	ShareDismissListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.dismissed = true;
	}
}
