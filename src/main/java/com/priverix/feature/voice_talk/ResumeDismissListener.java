/*
 * Closes the call activity whenever this dialog is dismissed, whether by a button, the back key or
 * code.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class ResumeDismissListener implements DialogInterface.OnDismissListener {
    final VoiceTalkActivity activity;

    ResumeDismissListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeActivity();
    }
}
