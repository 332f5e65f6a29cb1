/*
 * Confirm button of a tag-removal dialog. It removes the tag stored on its holder through the edit
 * screen's removeTag.
 */
package com.priverix.feature.media;

import android.content.DialogInterface;

class TagDialogClickListener implements DialogInterface.OnClickListener {
    final TagDeleteClickListener holder;

    TagDialogClickListener(TagDeleteClickListener holder) {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialog, int which) {
        holder.activity.removeTag(holder.tag);
    }
}
