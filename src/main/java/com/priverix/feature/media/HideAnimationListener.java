/*
 * Runs when the tag chooser's hide animation ends. It hides the chooser layout and clears the
 * searcher's query, so pending results are discarded and the same text can be searched again. It
 * then releases the search adapter's cursor and re-enables the button that opens the chooser.
 */
package com.priverix.feature.media;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final MediaUploadActivity activity;

    HideAnimationListener(final MediaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.chooseUserTagLayout.setVisibility(View.GONE);

        activity.uploader.clearQuery();

        if (activity.tagHelper != null) {
            // The adapter is detached before its cursor is closed, so the list no longer reads
            // from the closed cursor.
            activity.friendSearchList.setAdapter(null);
            activity.tagHelper.getCursor().close();
            activity.tagHelper = null;
        }

        activity.friendSelectStartButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Not used
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Not used
    }

}
