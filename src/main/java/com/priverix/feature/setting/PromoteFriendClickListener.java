/*
 * Debug action that opens the talk-promotion dialog for one randomly chosen friend, or shows a
 * toast when no user qualifies.
 */
package com.priverix.feature.setting;

import android.database.Cursor;
import android.view.View;

import com.priverix.common.util.UiHelper;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.UserContract;
import com.priverix.feature.friend.TalkPromoteDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class PromoteFriendClickListener implements View.OnClickListener {
  final SettingViewDebug settingView;
  PromoteFriendClickListener(SettingViewDebug settingView) {
    this.settingView = settingView;
  }

  @Override
  public void onClick(View v) {
    String userId = pickRandomFriendId();
    if (userId == null) {
      UiHelper.showToast("No friend exists");
      return;
    }
    // The intent is built with the application context and started through the activity.
    settingView.activity.startActivity(TalkPromoteDialogActivity.createIntent(
        settingView.getContext().getApplicationContext(), userId));
  }

  private String pickRandomFriendId() {
    // Only users whose friend_type is FRIEND and whose user_st is "2" are candidates.
    Cursor cur = settingView.getContext().getContentResolver().query(
        UserContract.userUri,
        new String[]{ "user_id" },
        "friend_type = ? AND user_st = ?",
        new String[]{ FriendType.FRIEND.getValueString(), "2" },
        null
    );

    try {
      List<String> ids = new ArrayList<String>();
      while (cur.moveToNext()) {
        ids.add(cur.getString(cur.getColumnIndex("user_id")));
      }
      // No match returns null, which onClick turns into the "No friend exists" toast.
      if (ids.isEmpty()) return null;

      // The pick is uniform; with three ids, nextInt(3) yields index 0, 1 or 2.
      return ids.get(new Random().nextInt(ids.size()));
    } finally {
      // The cursor is closed here even if reading a row throws.
      cur.close();
    }
  }
}
