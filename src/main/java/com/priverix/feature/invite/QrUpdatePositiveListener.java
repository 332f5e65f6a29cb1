/*
 * Handler for the Yes button of the QR update dialog: it marks an update as pending on the
 * fragment, then calls requestInvitePrepare.
 */
package com.priverix.feature.invite;

import android.content.DialogInterface;

class QrUpdatePositiveListener implements android.content.DialogInterface.OnClickListener {
	final QrUpdateClickListener owner;

	QrUpdatePositiveListener(QrUpdateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The flag is set first so it is already true when requestInvitePrepare runs.
        owner.fragment.updateDonePending = true;
        owner.fragment.requestInvitePrepare();
	}
}
