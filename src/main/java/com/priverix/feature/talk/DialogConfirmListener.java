/*
 * Dialog confirm listener that reaches through its DeleteFriendClickListener to that listener's
 * owner and calls removeSelectedMembers on it.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
  final DeleteFriendClickListener owner;

  DialogConfirmListener(DeleteFriendClickListener deleteFriendClickListener) {
    owner = deleteFriendClickListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    owner.owner.removeSelectedMembers();
  }
}
