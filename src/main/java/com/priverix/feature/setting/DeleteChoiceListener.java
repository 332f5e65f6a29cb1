/*
 * Keeps the delete dialog's selection array in step with its checkboxes. Each tap writes its state
 * into the array that DeletePreferenceConfirmListener reads when OK is pressed.
 */
package com.priverix.feature.setting;

import android.content.DialogInterface;

class DeleteChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final DeletePreferenceClickListener parent;
    final boolean[] checked;

    DeleteChoiceListener(DeletePreferenceClickListener parent, boolean[] selection) {
        this.parent = parent;
        checked = selection;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which,
            boolean isChecked) {
        checked[which] = isChecked;
    }

}
