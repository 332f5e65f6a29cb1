/*
 * Closes whichever pad is open on the talk screen when the bound view is tapped.
 */
package com.priverix.feature.talk;

import android.view.View;

class TalkRefreshClickListener implements View.OnClickListener {

    final TalkActivity activity;

    TalkRefreshClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.hideCurrentPad();
    }

}
