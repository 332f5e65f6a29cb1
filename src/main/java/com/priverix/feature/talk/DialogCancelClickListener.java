/*
 * Dialog button handler that only cancels the dialog it belongs to, so any cancel listener set on
 * that dialog also runs.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
    final TalkMessageAdapter talkFragment;

    DialogCancelClickListener(TalkMessageAdapter talkFragment) {
        this.talkFragment = talkFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
