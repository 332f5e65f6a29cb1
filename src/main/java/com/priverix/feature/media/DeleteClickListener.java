/*
 * Asks for confirmation in a yes/no dialog before deletion. Only the yes button gets a listener,
 * so no just closes the dialog and leaves the screen open.
 */
package com.priverix.feature.media;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

class DeleteClickListener implements View.OnClickListener {
    final MediaEditTagActivity activity;

    DeleteClickListener(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        (new AlertDialog.Builder(activity.activity)).setTitle(R.string.confirm).setMessage(R.string.confirm_image_deletion).setPositiveButton(R.string.yes, new DeleteConfirmClickListener(this)).setNegativeButton(R.string.no, null).show();
    }
}
