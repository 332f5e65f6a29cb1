/*
 * Click handler that opens the activity's managed dialog with id 2, then resets feedbackState to
 * 0.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class ShowSecondDialogListener implements DialogInterface.OnClickListener {
    final VoiceTalkActivity activity;

    ShowSecondDialogListener(VoiceTalkActivity voicetalkactivity)
    {
        activity = voicetalkactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.showDialog(2);
        activity.feedbackState = 0;
    }
}
