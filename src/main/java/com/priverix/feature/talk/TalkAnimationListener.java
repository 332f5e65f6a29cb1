/*
 * Hides the stamp preview when the animation ends; start and repeat events are ignored.
 */
package com.priverix.feature.talk;

import android.view.animation.Animation;

class TalkAnimationListener implements Animation.AnimationListener {

    final TalkActivity activity;

    TalkAnimationListener(TalkActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        // Hiding waits for the end event, so the animation plays out fully first.
        activity.hideStampPreview();
    }

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationStart(Animation animation) {}

}
