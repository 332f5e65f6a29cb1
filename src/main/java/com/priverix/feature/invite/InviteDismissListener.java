/*
 * Sets InviteActivity.dismissed to true when the dialog this is attached to is dismissed, whatever
 * the cause.
 */
package com.priverix.feature.invite;

import android.content.DialogInterface;

class InviteDismissListener implements
		DialogInterface.OnDismissListener {
	final InviteActivity activity;

	InviteDismissListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.dismissed = true;
	}
}
