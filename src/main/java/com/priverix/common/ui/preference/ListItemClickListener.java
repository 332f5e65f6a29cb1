/*
 * Handles a tap on a SimpleListPreference list item by recording the tapped index, reporting it as
 * a positive click and closing the dialog.
 */
package com.priverix.common.ui.preference;

import android.content.DialogInterface;

class ListItemClickListener implements DialogInterface.OnClickListener {
    final SimpleListPreference preference;

    ListItemClickListener(SimpleListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.selectedIndex = which;
        // Redirect to the implementation in DialogPreference
        preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Dismissing leads to onDialogClosed, which reads selectedIndex, so the index must be set
        // first.
        dialog.dismiss();
    }
}
