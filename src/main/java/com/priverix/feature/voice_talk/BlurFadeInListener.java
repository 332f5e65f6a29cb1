package com.priverix.feature.voice_talk;

import android.view.View;
import android.view.animation.Animation;

import com.priverix.R;

/**
 * Shows the blurred background when the talk starts; it stays shown after the fade-in.
 */
class BlurFadeInListener implements Animation.AnimationListener {
    final VoiceTalkActivity activity;

    BlurFadeInListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.findViewById(R.id.popup_img_blur).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
