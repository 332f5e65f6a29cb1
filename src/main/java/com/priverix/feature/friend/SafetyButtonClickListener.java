/*
 * Handles the safety banner's close button by asking for confirmation. Only yes, through
 * SafetyConfirmListener, hides the banner and records the close; no just dismisses the dialog.
 */
package com.priverix.feature.friend;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

 class SafetyButtonClickListener implements View.OnClickListener {
	FriendListFragment fragment;
	SafetyButtonClickListener(FriendListFragment fragment ) {
		this.fragment = fragment;
	}

	/**
	 * Called when the close button is clicked.
	 */
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(fragment.activity)
		.setMessage(fragment.appContext.getString(R.string.safety_button_dialog))
		.setPositiveButton(R.string.yes, new SafetyConfirmListener(this))
		.setNegativeButton(R.string.no, null)
		.show();
	}
}
