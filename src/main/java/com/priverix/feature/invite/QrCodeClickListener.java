/*
 * Opens InviteQrActivity on click, then logs the tap with the search label and InviteActivity's
 * menu type.
 */
package com.priverix.feature.invite;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.clientlog.InviteLogger;

class QrCodeClickListener implements View.OnClickListener {
	final InviteActivity activity;

	QrCodeClickListener(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				InviteQrActivity.class);
		activity.startActivity(intent);
		InviteLogger.getInstance(activity.getApplicationContext())
				.logTapInviteMenu("search", activity.menuType);
	}
}
