package com.priverix.feature.media;

import android.view.View;

class SaveCaptionClickListener implements View.OnClickListener {
    final MediaEditTagActivity activity;

    SaveCaptionClickListener(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // 0 is View.VISIBLE, so this does nothing while the panel is already open. The list starts
        // in its empty state.
        if (activity.chooseUserTagLayout.getVisibility() != 0) {
            MediaEditTagActivity.refreshTags(activity, activity.searchTagView.getText().toString());
            MediaEditTagActivity.updateEmptyState(activity, true, 0);
            MediaEditTagActivity.animateTagPanel(activity, true);
        }
    }
}
