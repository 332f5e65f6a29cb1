/*
 * Dialog button listener that closes TalkTitleModifyActivity whichever button it is attached to,
 * since the which argument is never checked.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

class TalkTitleModifyFinishListener implements DialogInterface.OnClickListener {

  /**
   * {@link TalkTitleModifyActivity}
   */
  final TalkTitleModifyActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkTitleModifyActivity}
   */
  TalkTitleModifyFinishListener(TalkTitleModifyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
