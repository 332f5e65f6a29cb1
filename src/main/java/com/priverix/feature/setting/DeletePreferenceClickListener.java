/*
 * Opens a multi-choice dialog on the debug screen for picking which preference groups to clear.
 */
package com.priverix.feature.setting;

import android.app.AlertDialog;
import android.view.View;

class DeletePreferenceClickListener implements View.OnClickListener {

    final SettingViewDebug view;

    DeletePreferenceClickListener(SettingViewDebug view) {
        this.view = view;
    }

    @Override
    public void onClick(View source) {
        // Labels and default choices are matched by index, and DeletePreferenceConfirmListener
        // depends on this order. For example, index 1 is Facebook and index 7 is Default.
        String[] files = {"Appli", "Facebook", "FriendList", "Setting", "Debug", "User", "VoiceTalk", "Default"};
        // This one array is passed to the dialog, the choice listener and the confirm listener.
        // Because all three share it, checkbox changes reach the confirm step.
        boolean[] selection = {false, true, true, true, false, false, true, true};

        AlertDialog.Builder builder = new AlertDialog.Builder(view.dialogContext);
        builder.setTitle("Delete preference");
        builder.setMultiChoiceItems(files, selection, new DeleteChoiceListener(this, selection));
        builder.setPositiveButton("OK", new DeletePreferenceConfirmListener(this, selection));
        builder.setNegativeButton("Cancel", new DeleteCancelListener(this));
        builder.show();
    }

}
