/*
 * Asks the user to confirm a QR code update with an AlertDialog built on the fragment's host
 * activity, using a title and message from the fragment's resources. Yes goes to
 * QrUpdatePositiveListener, while No and cancel go to listeners that take no action.
 * QrUpdatePositiveListener reaches the fragment through this listener's field.
 */
package com.priverix.feature.invite;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

class QrUpdateClickListener implements View.OnClickListener {
	final InviteQrCodeFragment fragment;

	QrUpdateClickListener(InviteQrCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.hostActivity);
		alertDialogBuilder.setTitle(fragment.resources.getString(R.string.invite_qrcode_tab_display_update_qrcore_title));
		alertDialogBuilder.setMessage(fragment.resources.getString(R.string.invite_qrcode_tab_display_update_qrcore_text));
		alertDialogBuilder.setPositiveButton(fragment.resources.getString(R.string.yes), new QrUpdatePositiveListener(this));
		alertDialogBuilder.setNegativeButton(fragment.resources.getString(R.string.no), new QrUpdateNegativeListener(this));
		alertDialogBuilder.setOnCancelListener(new QrUpdateCancelListener(this));
		alertDialogBuilder.show();
	}
}
