package com.priverix.feature.media;

import android.view.View;

class MediaUploadCaptionClickListener implements View.OnClickListener {
    final MediaUploadActivity activity;

    MediaUploadCaptionClickListener(MediaUploadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // This does nothing while the panel is already open. The list starts
        // in its empty state.
        if (activity.chooseUserTagLayout.getVisibility() != View.VISIBLE) {
            activity.refreshUploadTags(activity.searchTagView.getText().toString());
            activity.updateEmptyState(true, 0);
            activity.animateEditPanel(true);
        }
    }
}
