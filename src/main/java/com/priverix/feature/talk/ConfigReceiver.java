/*
 * Broadcast receiver tied to a private talk config activity. On any broadcast it reloads the
 * activity's notification setting, then hides the notice toggle's progress indicator.
 */
package com.priverix.feature.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfigReceiver extends BroadcastReceiver {
  final TalkPrivateConfigActivity activity;

  ConfigReceiver(TalkPrivateConfigActivity talkPrivateConfigActivity) {
    activity = talkPrivateConfigActivity;
  }

  @Override
  public void onReceive(Context paramContext,
      Intent paramIntent) {
    activity.loadNotificationSetting();
    activity.noticeToggle.hideProgress();
  }
}
