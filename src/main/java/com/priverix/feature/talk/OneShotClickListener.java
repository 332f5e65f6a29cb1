/*
 * Starts the stamp preview's exit animation on the first tap only.
 */
package com.priverix.feature.talk;

import android.view.View;

class OneShotClickListener implements View.OnClickListener {

    final TalkActivity activity;

    OneShotClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The listener removes itself first, so further taps during the animation do nothing.
        view.setOnClickListener(null);
        activity.animateStampPreviewOut();
    }
}
