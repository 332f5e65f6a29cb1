/*
 * Click handler that collapses the input area by hiding whichever pad the talk activity currently
 * shows.
 */
package com.priverix.feature.talk;

import android.view.View;

class CollapseInputListener implements View.OnClickListener {
    final TalkActivity activity;

    CollapseInputListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCurrentPad();
    }
}
