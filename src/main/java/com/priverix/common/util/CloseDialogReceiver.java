/*
 * Receiver that closes the announcement dialog. On a broadcast it first unregisters itself from
 * the activity that registered it, so later broadcasts no longer reach it, and then it dismisses
 * the dialog.
 */
package com.priverix.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseDialogReceiver extends BroadcastReceiver {
	final Activity activity;
	final Dialog dialog;

	CloseDialogReceiver(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.unregisterReceiver(this);
		dialog.dismiss();
	}
}
