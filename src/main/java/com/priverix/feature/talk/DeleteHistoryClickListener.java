/*
 * Asks for confirmation before clearing a group's chat history. The activity's deleteEnabled flag
 * stops a second dialog from opening while one is shown. The yes and no listeners set the flag
 * back to true, and the cancel path goes to DialogCancelListener.
 */
package com.priverix.feature.talk;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

class DeleteHistoryClickListener implements View.OnClickListener {
    final TalkGroupConfigActivity activity;

    DeleteHistoryClickListener(TalkGroupConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before the dialog is built, so a fast double tap cannot open two
        // dialogs.
        if (activity.deleteEnabled) {
            activity.deleteEnabled = false;

            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    activity.activity);
            dialog.setTitle(activity.resources
                    .getString(R.string.talk_config_delete_history_dialog_title));
            dialog.setMessage(activity.resources
                    .getString(R.string.talk_config_delete_history_dialog_text));
            dialog.setPositiveButton(
                    activity.resources.getString(R.string.yes),
                    new DeleteHistoryConfirmListener(this));
            dialog.setNegativeButton(
                    activity.resources.getString(R.string.no),
                    new DeleteHistoryCancelListener(this));
            dialog.setOnCancelListener(new DialogCancelListener(this));
            dialog.show();
        }
    }
}
