/*
 * Yes-button handler of the delete-history dialog: asks the group settings activity to delete the
 * chat history, then re-enables the delete button.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

class DeleteHistoryConfirmListener implements DialogInterface.OnClickListener {
    final DeleteHistoryClickListener parent;

    DeleteHistoryConfirmListener(DeleteHistoryClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        parent.activity.deleteChatHistory();
        parent.activity.deleteEnabled = true;
    }
}
