/*
 * View click listener that asks the config activity to show its managed dialog with id 0,
 * whichever view is clicked.
 */
package com.priverix.feature.talk;

import android.view.View;

class DialogOpenClickListener implements View.OnClickListener {
  final TalkPrivateConfigActivity activity;

  DialogOpenClickListener(TalkPrivateConfigActivity talkPrivateConfigActivity) {
    activity = talkPrivateConfigActivity;
  }

  @Override
  public void onClick(View paramView) {
    activity.showDialog(0);
  }
}
