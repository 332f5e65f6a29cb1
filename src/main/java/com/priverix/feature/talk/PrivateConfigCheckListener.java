/*
 * Handles the notification toggle on the private config screen. It shows the toggle's progress,
 * then has a new TalkRoomHelper set push notification for the talk. When the toggle is switched
 * off, it also shows the first-change notice.
 */
package com.priverix.feature.talk;

import android.widget.CompoundButton;

class PrivateConfigCheckListener implements CompoundButton.OnCheckedChangeListener {
  final TalkPrivateConfigActivity activity;

  PrivateConfigCheckListener(TalkPrivateConfigActivity talkPrivateConfigActivity) {
    activity = talkPrivateConfigActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    activity.noticeToggle.showProgress();
    TalkRoomHelper talkRoomHelper = new TalkRoomHelper(activity.getApplicationContext());
    talkRoomHelper.setPushNotificationEnable(activity.talkId, paramBoolean);
    // Enabling only saves the setting; the notice is shown only when notifications are turned off.
    if (!paramBoolean) {
      TalkFirstChangeNotice.showFirstChangeNotice(activity);
    }
  }
}
