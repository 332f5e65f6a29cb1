package com.priverix.feature.voice_talk;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides the blurred background once it has faded out at the end of the call.
 */
class BlurFadeOutListener implements Animation.AnimationListener {
    final VoiceTalkActivity activity;
    final ImageView blurImage;

    BlurFadeOutListener(VoiceTalkActivity activity, ImageView blurImage) {
        this.activity = activity;
        this.blurImage = blurImage;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        blurImage.setVisibility(View.INVISIBLE);
    }
}
