/*
 * Opens the image pad on the talk screen when the bound view is tapped.
 */
package com.priverix.feature.talk;

import android.view.View;

class TalkClickListener implements View.OnClickListener {

    final TalkActivity activity;

    TalkClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.showImagePad();
    }

}
