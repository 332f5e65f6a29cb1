package com.priverix.feature.talk;

/**
 * Posted task that sends read receipts for the talk screen.
 */
class TalkRefreshRunnable implements Runnable {

  /**
   * {@link TalkActivity}
   */
  final TalkActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkActivity}
   */
  TalkRefreshRunnable(TalkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.sendReadReceipts();
  }
}
