/*
 * Closes the currently open pad on the talk screen on each tap of the bound view.
 */
package com.priverix.feature.talk;

import android.view.View;

class TalkRefreshOnClickListener implements View.OnClickListener {

    final TalkActivity activity;

    TalkRefreshOnClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.hideCurrentPad();
    }

}
