/*
 * Handles the Cancel button of the delete preference dialog. It only cancels the dialog, so no
 * preference group is cleared.
 */
package com.priverix.feature.setting;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final DeletePreferenceClickListener parent;

    DeleteCancelListener(DeletePreferenceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
