/*
 * Handles the negative button of the voice-resend confirmation dialog built by
 * ResendMethodListener by cancelling that dialog, so no call request is sent.
 */
package com.priverix.feature.retelauth;

import android.content.DialogInterface;

// close!!
class CancelListener implements android.content.DialogInterface.OnClickListener {

    final ResendMethodListener parentListener;

    CancelListener(ResendMethodListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
