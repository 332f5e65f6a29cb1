/*
 * Maps a tap on a dialog row to its DialogItem through the owner's adapter. It passes the item's
 * value, not its position, to the owner's listener when one is set.
 */
package com.priverix.common.ui.widget;

import android.content.DialogInterface;

class DialogItemClickListener implements DialogInterface.OnClickListener {
    final ContextMenuDialog owner;

    DialogItemClickListener(ContextMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        DialogItem item = (DialogItem) owner.adapter.getItem(which);
        if (owner.listener != null) {
            owner.listener.onIndexSelected(item.value);
        }
    }
}
