/*
 * Display button of the self-tag dialog on the tag-editing screen. It applies the selected user
 * ids with a public status through updateTagsAndStatus.
 */
package com.priverix.feature.media;

import android.content.DialogInterface;

import java.util.List;

class PublicChoiceClickListener implements android.content.DialogInterface.OnClickListener {
    final PublicToggleClickListener outer;
    final List userIds;

    PublicChoiceClickListener(PublicToggleClickListener outer, List userIds) {
        this.outer = outer;
        this.userIds = userIds;
    }

    public void onClick(DialogInterface dialog, int which) {
        outer.activity.updateTagsAndStatus(userIds, PublicStatus.PUBLIC);
    }
}
