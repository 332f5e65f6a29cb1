/*
 * Closes the call activity when this dialog is dismissed, but only while the activity's
 * feedbackState equals 1; other states leave it open.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class ModeDismissListener implements DialogInterface.OnDismissListener {
    final VoiceTalkActivity activity;

    ModeDismissListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.feedbackState == 1) {
            activity.closeActivity();
        }
    }
}
