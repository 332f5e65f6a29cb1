/*
 * Runs whenever the delete-message dialog closes, by either button or by cancel. It restores the
 * bubble's normal background and records that the first-time delete warning has been shown.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

import com.priverix.data.prefs.AppConfigPrefs;

class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
    final DeleteMessageClickListener parent;

    DeleteDialogDismissListener(DeleteMessageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        parent.talkFragment.setBubbleBackground(parent.anchorView, false, true);
        AppConfigPrefs.setDeleteMsgAlertDone(true);
    }
}
