/*
 * Cancel listener for dialogs in TalkTitleModifyActivity. Cancelling does nothing extra, so the
 * dialog closes and the activity stays open.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

class TalkTitleModifyCancelListener implements DialogInterface.OnCancelListener {

  /**
   * {@link TalkTitleModifyActivity}
   */
  final TalkTitleModifyActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkTitleModifyActivity}
   */
  TalkTitleModifyCancelListener(TalkTitleModifyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // no op
  }
}
