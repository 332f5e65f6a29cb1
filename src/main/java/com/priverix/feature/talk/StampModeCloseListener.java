/*
 * Click handler that closes the input pad, but only when the stamp pad is the one open.
 */
package com.priverix.feature.talk;

import android.view.View;

class StampModeCloseListener implements View.OnClickListener {

    final TalkActivity activity;

    StampModeCloseListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Because the literal is compared first, a null currentPadType counts as not stamp.
        if ("stamp".equals(activity.currentPadType)) {
            activity.hideCurrentPad();
        }
    }
}
