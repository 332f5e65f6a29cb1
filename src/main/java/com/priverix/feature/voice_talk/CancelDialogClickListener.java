/*
 * Cancels the dialog on click rather than only dismissing it, so any cancel listener set on that
 * dialog also runs.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final VoiceTalkActivity activity;

    CancelDialogClickListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
