/*
 * Handler for the No button of the QR update dialog; it takes no action, so the dialog simply
 * closes.
 */
package com.priverix.feature.invite;

import android.content.DialogInterface;

class QrUpdateNegativeListener implements DialogInterface.OnClickListener {
	final QrUpdateClickListener owner;

	QrUpdateNegativeListener(QrUpdateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
