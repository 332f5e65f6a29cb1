/*
 * Debug action that inserts a user row for each user marked as a suggested friend, with the same
 * user_id and a suggest_date close to one day ago.
 */
package com.priverix.feature.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.UserContract;

import java.util.Random;

class SuggestFriendClickListener implements View.OnClickListener {
  final SettingViewDebug settingView;

  SuggestFriendClickListener(SettingViewDebug settingView) {
    this.settingView = settingView;
  }

  @Override
  public void onClick(View v) {
    ContentResolver cr = settingView.context.getContentResolver();
    Cursor cur = cr.query(
        UserContract.userUri,
        null,
        "friend_type = ? ",
        new String[]{ FriendType.SUGGEST_FRIEND.getValueString() },
        null);

    try {
      Random r = new Random();
      // Both constants are computed in int and then widened; 86,400,000 and 3,600,000 both fit in
      // an int.
      final long dayMsec = 24 * 60 * 60 * 1000;
      final long hourMsec = 60 * 60 * 1000;
      // suggest_date is now - 86,400,000 - 3,600,000 + nextInt(7,200,000), so it falls between 25
      // and 23 hours ago.
      while (cur.moveToNext()) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", cur.getString(cur.getColumnIndex("user_id")));
        // 約1日前（±1時間）の提案日時
        cv.put("suggest_date", System.currentTimeMillis() - dayMsec - hourMsec + r.nextInt((int)hourMsec * 2));
        cr.insert(UserContract.userUri, cv);
      }
    } finally {
      // The cursor is closed here even if an insert throws.
      cur.close();
    }
  }
}
