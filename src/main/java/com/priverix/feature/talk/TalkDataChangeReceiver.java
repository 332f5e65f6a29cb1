/*
 * Redraws TalkActivity's message list on every broadcast it receives. Neither action nor extras
 * are read, so the registration filter decides what triggers it.
 */
package com.priverix.feature.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TalkDataChangeReceiver extends BroadcastReceiver {

  /**
   * {@link TalkActivity}
   */
  final TalkActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkActivity}
   */
  TalkDataChangeReceiver(TalkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.talkAdapter.notifyDataSetChanged();
  }
}
