/*
 * Opens the inquiry page in an in-app web view when the dialog button is clicked, using the
 * application context rather than the activity.
 */
package com.priverix.feature.voice_talk;

import android.content.Context;
import android.content.DialogInterface;

import com.priverix.common.util.Navigator;

class InquiryLinkClickListener implements DialogInterface.OnClickListener {
    final VoiceTalkActivity activity;

    InquiryLinkClickListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = activity.getApplicationContext();
        Navigator.openInWebView(context, "https://support.example/inquiry");
    }
}
