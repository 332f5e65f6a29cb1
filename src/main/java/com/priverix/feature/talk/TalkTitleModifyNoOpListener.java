/*
 * Dialog button listener for TalkTitleModifyActivity that does nothing, so pressing the button
 * only dismisses the dialog and keeps the activity open.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

class TalkTitleModifyNoOpListener implements DialogInterface.OnClickListener {

  /**
   * {@link TalkTitleModifyActivity}
   */
  final TalkTitleModifyActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkTitleModifyActivity}
   */
  TalkTitleModifyNoOpListener(TalkTitleModifyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // no op
  }
}
