/*
 * Handles the OK button of the preference dump dialog. It cancels the dialog and does nothing with
 * the dumped text.
 */
package com.priverix.feature.setting;

import android.content.DialogInterface;

class DumpDialogOkListener implements DialogInterface.OnClickListener {

    final DebugPreferenceDumpListener parent;

    DumpDialogOkListener(DebugPreferenceDumpListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
