package com.priverix.feature.talk;

import android.view.View;

class TalkRefreshClickListener2 implements View.OnClickListener {

    final TalkActivity activity;

    TalkRefreshClickListener2(TalkActivity activity) {
        this.activity = activity;
    }

    /**
     * Switches the image pad to the stamp pad.
     */
    public void onClick(View v) {
        activity.showStampPad();
    }

}
