/*
 * Dialog button listener whose click only cancels the dialog it is attached to; the activity and
 * the history are left untouched.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

class DeleteHistoryNoListener implements DialogInterface.OnClickListener {
  final TalkPrivateConfigActivity activity;

  DeleteHistoryNoListener(TalkPrivateConfigActivity talkPrivateConfigActivity) {
    activity = talkPrivateConfigActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.cancel();
  }
}
