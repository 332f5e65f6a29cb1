package com.priverix.feature.talk;

import android.content.DialogInterface;

/**
 * Re-enables taps when a dialog is dismissed without choosing any button.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	final DeleteHistoryClickListener owner;

	DialogCancelListener(DeleteHistoryClickListener deleteHistoryClickListener) {

		owner = deleteHistoryClickListener;

	}

	@Override
	public void onCancel(DialogInterface dialog) {

		owner.activity.tapAllowed = true;

	}
}
