package com.priverix.feature.media;

import android.view.View;

class MediaUploadCaptionClickListener implements View.OnClickListener {
    final MediaUploadActivity activity;

    MediaUploadCaptionClickListener(MediaUploadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // 0 is View.VISIBLE, so this does nothing while the panel is already open. The list starts
        // in its empty state.
        if (activity.chooseUserTagLayout.getVisibility() != 0) {
            MediaUploadActivity.refreshUploadTags(activity, activity.searchTagView.getText().toString());
            MediaUploadActivity.updateEmptyState(activity, true, 0);
            MediaUploadActivity.animateEditPanel(activity, true);
        }
    }
}
