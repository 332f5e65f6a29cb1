/*
 * Receives the outcome of the add-friend request that NaviItemListener starts. On error it makes
 * the given button view visible; on success it stores "added" through UserPrefs.setFirstAddFriend,
 * using the fragment's appContext reached through owner.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.view.View;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ResultCallback;

class AddFriendCallback implements ResultCallback {
  final NaviItemListener owner;
  final View view;

  AddFriendCallback(NaviItemListener owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onError() {
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSuccess() {
    UserPrefs.setFirstAddFriend(owner.fragment.appContext, "added");
  }

  @Override
  public void onStart() {
  }
}
