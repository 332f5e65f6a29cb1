/*
 * Once the tag panel's animation ends, hides the panel, clears the search query and tears down the
 * friend list adapter.
 */
package com.priverix.feature.media;

import android.view.View;
import android.view.animation.Animation;

class EditTagAnimationListener implements Animation.AnimationListener {
    final MediaEditTagActivity activity;

    EditTagAnimationListener(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.chooseUserTagLayout.setVisibility(View.GONE);
        activity.uploader.clearQuery();
        // The adapter is detached before its cursor is closed and the field is nulled. The next
        // search result then builds a new adapter instead of swapping into this one.
        if (activity.friendAdapter != null) {
            activity.friendSearchList.setAdapter(null);
            activity.friendAdapter.getCursor().close();
            activity.friendAdapter = null;
        }
    }
}
