/*
 * Click handler that passes the clicked view to TalkActivity.toggleStampPad and keeps no state of
 * its own.
 */
package com.priverix.feature.talk;

import android.view.View;

class ToggleStampPanelListener implements View.OnClickListener {
    final TalkActivity activity;

    ToggleStampPanelListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleStampPad(v);
    }
}
