/*
 * Enables the edit screen's submit button only while at least one friend in the tag list is
 * selected.
 */
package com.priverix.feature.media;

class TagListCheckCallback implements SelectionChangeListener {
    final MediaEditTagActivity activity;

    TagListCheckCallback(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.setSubmitEnabled(!activity.friendAdapter.getSelectedItems().isEmpty());
    }
}
