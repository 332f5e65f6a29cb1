/*
 * Cancel listener for the QR update confirmation dialog; cancelling closes the dialog and takes no
 * further action.
 */
package com.priverix.feature.invite;

import android.content.DialogInterface;

class QrUpdateCancelListener implements DialogInterface.OnCancelListener {
	final QrUpdateClickListener owner;

	QrUpdateCancelListener(QrUpdateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
