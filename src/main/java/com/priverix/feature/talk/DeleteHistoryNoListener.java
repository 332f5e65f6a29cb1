package com.priverix.feature.talk;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {
  final TalkPrivateConfigActivity activity;

  DialogCancelListener2(TalkPrivateConfigActivity talkPrivateConfigActivity) {
    activity = talkPrivateConfigActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // Cancel rather than dismiss, so any cancel listener on the dialog also runs.
    paramDialogInterface.cancel();
  }
}
