/*
 * Opens the stamp pad in TalkActivity when the bound view is tapped; the tapped view itself is
 * ignored.
 */
package com.priverix.feature.talk;

import android.view.View;

class StampPadClickListener implements View.OnClickListener {

  /**
   * {@link TalkActivity}
   */
  final TalkActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkActivity}
   */
  StampPadClickListener(TalkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showStampPad();
  }
}
