package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

import com.priverix.common.util.Navigator;

/**
 * Opens the app's store page for a review; the dialog's dismiss listener then closes the call
 * screen.
 */
class GoodImageYesClickListener implements DialogInterface.OnClickListener {
    final VoiceTalkActivity activity;

    GoodImageYesClickListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Navigator.openInBrowser(activity.getApplicationContext(),
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }
}
