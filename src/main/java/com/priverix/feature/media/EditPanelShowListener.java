package com.priverix.feature.media;

import android.view.animation.Animation;

/**
 * Enables the add button again once the tag panel has faded in.
 */
class EditPanelShowListener implements Animation.AnimationListener {

    final MediaUploadActivity activity;

    EditPanelShowListener(final MediaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.friendSelectStartButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
