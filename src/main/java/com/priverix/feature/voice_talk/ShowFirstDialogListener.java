/*
 * Click handler that opens the activity's managed dialog with id 1, then resets feedbackState to
 * 0.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class ShowFirstDialogListener implements DialogInterface.OnClickListener {
    final VoiceTalkActivity activity;

    ShowFirstDialogListener(VoiceTalkActivity voicetalkactivity)
    {
        activity = voicetalkactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.showDialog(1);
        activity.feedbackState = 0;
    }
}
