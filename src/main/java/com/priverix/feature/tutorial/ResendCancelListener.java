/*
 * Handles the No button of the voice resend prompt. It cancels the dialog and re-arms the PIN page
 * through the resend listener chain, sending nothing.
 */
package com.priverix.feature.tutorial;

import android.content.DialogInterface;

class ResendCancelListener implements DialogInterface.OnClickListener {

    final ResendTypeDialogListener parentListener;

    ResendCancelListener(final ResendTypeDialogListener _parentListener) {
        parentListener = _parentListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        parentListener.parentListener.pinView.pending = true;
    }
}
