/*
 * Ends the call screen unconditionally when the dialog it is attached to is dismissed, the same as
 * ResumeDismissListener.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class ReturnDismissListener implements DialogInterface.OnDismissListener {
    final VoiceTalkActivity activity;

    ReturnDismissListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeActivity();
    }
}
