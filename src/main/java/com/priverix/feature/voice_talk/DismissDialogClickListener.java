/*
 * Also cancels the dialog when its button is clicked, which runs any cancel listener before the
 * dialog closes.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final VoiceTalkActivity activity;

    DismissDialogClickListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
