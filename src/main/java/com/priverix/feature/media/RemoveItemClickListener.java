/*
 * Removes one contact from the activity's new tags and redraws them; removal matches by the
 * contact's equals.
 */
package com.priverix.feature.media;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {

    final MediaUploadActivity activity;
    final Contact item;

    RemoveItemClickListener(final MediaUploadActivity activity, final Contact item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.newTags.remove(item);
        activity.renderTags();
    }

}
