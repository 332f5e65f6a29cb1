/*
 * No-button handler of the delete-history dialog: cancels the dialog and sets deleteEnabled back
 * to true so the delete button works again.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

class DeleteHistoryCancelListener implements DialogInterface.OnClickListener {
    final DeleteHistoryClickListener parent;

    DeleteHistoryCancelListener(DeleteHistoryClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.cancel();
        parent.activity.deleteEnabled = true;
    }
}
