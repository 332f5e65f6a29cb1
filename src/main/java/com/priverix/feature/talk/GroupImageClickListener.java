/*
 * Opens the image picker for the group picture when the image is tapped, passing 3 to the
 * activity's uploader.
 */
package com.priverix.feature.talk;

import android.view.View;

class GroupImageClickListener implements View.OnClickListener {
    final TalkGroupConfigActivity activity;

    GroupImageClickListener(TalkGroupConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.imageUploader.showPicker(3);
    }
}
