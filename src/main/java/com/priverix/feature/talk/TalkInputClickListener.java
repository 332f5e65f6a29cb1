/*
 * Starts image picking through the activity's mediaUploadHelper, then closes whichever pad is open
 * on the talk screen.
 */
package com.priverix.feature.talk;

import android.view.View;

class TalkInputClickListener implements View.OnClickListener {

    final TalkActivity activity;

    TalkInputClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.mediaUploadHelper.pickImage(activity);
        activity.hideCurrentPad();
    }

}
