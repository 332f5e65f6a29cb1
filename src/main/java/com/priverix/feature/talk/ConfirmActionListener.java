/*
 * Dialog button listener that asks the held config activity to delete the talk history; the dialog
 * and the button index are ignored.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
  final TalkPrivateConfigActivity activity;

  ConfirmActionListener(TalkPrivateConfigActivity talkPrivateConfigActivity) {
    activity = talkPrivateConfigActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    activity.deleteHistory();
  }
}
