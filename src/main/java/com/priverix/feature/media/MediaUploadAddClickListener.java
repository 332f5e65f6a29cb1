/*
 * Add button of the upload screen's tag panel. If a friend list adapter exists, its selected
 * friends are appended as user tags, duplicates are removed and the tags are drawn again. The
 * panel is closed in every case.
 */
package com.priverix.feature.media;

import android.view.View;

class MediaUploadAddClickListener implements View.OnClickListener {
    final MediaUploadActivity activity;

    MediaUploadAddClickListener(MediaUploadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.tagHelper != null) {
            activity.newTags.addAll(activity.toUserTags(activity.tagHelper.getSelectedItems()));
            activity.newTags = activity.removeDuplicates(activity.newTags);
            activity.renderTags();
        }
        activity.animateEditPanel(false);
    }
}
