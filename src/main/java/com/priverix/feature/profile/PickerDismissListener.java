/*
 * Releases the host BaseActivity's tap lock when the picker menu closes; ProfileImagePicker
 * attaches this listener only when its activity is a BaseActivity, so the cast holds.
 */
package com.priverix.feature.profile;

import android.content.DialogInterface;

import com.priverix.base.BaseActivity;

class PickerDismissListener implements DialogInterface.OnDismissListener {

	final ProfileImagePicker owner;

	PickerDismissListener(ProfileImagePicker picker) {
		owner = picker;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		((BaseActivity) owner.activity).releaseTap();
	}
}
