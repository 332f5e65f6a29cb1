/*
 * Enables the upload screen's submit button only while at least one friend in the tag list is
 * selected.
 */
package com.priverix.feature.media;

class MediaUploadCheckCallback implements SelectionChangeListener {
    final MediaUploadActivity activity;

    MediaUploadCheckCallback(MediaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.setSubmitEnabled(!activity.tagHelper.getSelectedItems().isEmpty());
    }
}
