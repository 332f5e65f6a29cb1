/*
 * Filters NewTalkActivity's friend list as the search text changes, swapping the adapter between
 * the full friend cursor and a search cursor. Only afterTextChanged does any work.
 */
package com.priverix.feature.talk;

import android.text.Editable;
import android.text.TextWatcher;

import com.priverix.data.provider.FriendQuery;

class NewTalkSearchWatcher implements TextWatcher {

  /**
   * {@link NewTalkActivity}
   */
  final NewTalkActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link NewTalkActivity}
   */
  NewTalkSearchWatcher(NewTalkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // 何もしない
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // 何もしない
  }

  @Override
  public void afterTextChanged(Editable s) {
    String keyword = s.toString();
    // An unchanged keyword returns early, so no query repeats.
    if (!keyword.equals(activity.keyword)) {
      activity.keyword = keyword;
      if (keyword.length() == 0) {
        activity.friendAdapter.swapCursor(activity.friendCursor);
      } else {
        if (activity.searchCursor != null) {
          // The previous search cursor is closed before a new one replaces it.
          activity.searchCursor.close();
        }
        String where =
            " AND friend_type = 2 AND (user_st = 2 OR emails != '') AND is_withdraw = 0";
        activity.searchCursor = FriendQuery.searchFriends(
            activity.getApplicationContext(), keyword, where);
        activity.friendAdapter.swapCursor(activity.searchCursor);
      }
    }
  }
}
