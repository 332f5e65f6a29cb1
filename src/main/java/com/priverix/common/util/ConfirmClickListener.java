/*
 * OK-button handler for the deletion announcement. It stores the announcement as done, so
 * showDeleteAnnouncement skips the dialog afterwards. It then broadcasts closeDialogAction so that
 * CloseDialogReceiver dismisses the dialog.
 */
package com.priverix.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.priverix.data.prefs.AppConfigPrefs;

// 確認時の画面処理
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	ConfirmClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfigPrefs.setDeleteMsgAnnounceDone(true);
		activity.sendBroadcast(new Intent(AnnounceDeleteDialog.closeDialogAction));
	}
}
