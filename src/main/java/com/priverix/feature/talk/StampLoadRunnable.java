/*
 * Loads the cached stamp categories into TalkActivity, then shows the stamp pad.
 */
package com.priverix.feature.talk;

import com.priverix.feature.stamp.StampCache;

class StampLoadRunnable implements Runnable {

  /**
   * {@link TalkActivity}
   */
  final TalkActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkActivity}
   */
  StampLoadRunnable(TalkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The categories are assigned before showStampPad runs.
    activity.stampCategories = StampCache.getCategories();
    activity.showStampPad();
  }
}
