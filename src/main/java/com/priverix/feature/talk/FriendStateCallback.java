/*
 * Refreshes TalkActivity's footer after a friend state change started by
 * FriendAddBlockClickListener; only a success triggers any work.
 */
package com.priverix.feature.talk;

import com.priverix.MyApplication;
import com.priverix.data.provider.ResultCallback;
import com.priverix.data.provider.UserInfoCache;

import java.util.Map;

/**
 * フレンドの状態変更時のコールバック.
 */
class FriendStateCallback implements ResultCallback {

  /**
   * コンストラクタ.
   *
   * @param owner {@link FriendAddBlockClickListener}
   */
  FriendStateCallback(FriendAddBlockClickListener owner) {
    this.owner = owner;
  }

  /**
   * 所有オブジェクト.
   */
  final FriendAddBlockClickListener owner;

  @Override
  public void onStart() {
    // 何もしない
  }

  @Override
  public void onSuccess() {
    UserInfoCache userInfoCache = new UserInfoCache(MyApplication.getInstance());
    userInfoCache.fetchUsers(owner.activity.targetUserId, null);
    Map user = userInfoCache.getUserInfo(owner.activity.targetUserId);
    // friend_type must hold a decimal string, since Long.parseLong throws on anything else;
    // user_st is passed on unchanged.
    owner.activity.updateFooterForFriendState(
        Long.parseLong((String) user.get("friend_type")),
        (String) user.get("user_st")
    );
  }

  @Override
  public void onError() {
    // 何もしない
  }
}
