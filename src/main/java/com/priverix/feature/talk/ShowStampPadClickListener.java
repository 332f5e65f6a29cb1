package com.priverix.feature.talk;

import android.view.View;

class ShowStampPadClickListener implements View.OnClickListener {

    final TalkActivity activity;

    ShowStampPadClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    /**
     * Switches the image pad to the stamp pad.
     */
    public void onClick(View v) {
        activity.showStampPad();
    }

}
