/*
 * On tap, starts image capture through TalkActivity's media upload helper, then hides whichever
 * input pad is open.
 */
package com.priverix.feature.talk;

import android.view.View;

class TalkOpenClickListener implements View.OnClickListener {

  /**
   * {@link TalkActivity}
   */
  final TalkActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkActivity}
   */
  TalkOpenClickListener(TalkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.mediaUploadHelper.captureImage(activity);
    activity.hideCurrentPad();
  }
}
