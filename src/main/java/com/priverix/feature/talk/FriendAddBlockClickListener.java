/*
 * Unblocks the partner shown in TalkActivity when the add/block bar is tapped, and lets
 * FriendStateCallback refresh the footer once the change succeeds.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.R;
import com.priverix.data.provider.FriendActionHandler;

class FriendAddBlockClickListener implements View.OnClickListener {

  /**
   * {@link TalkActivity}
   */
  final TalkActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkActivity}
   */
  FriendAddBlockClickListener(TalkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final FriendActionHandler actionHandler =
        new FriendActionHandler(activity, activity.getApplicationContext());
    actionHandler.unblockFriend(activity.targetUserId, new FriendStateCallback(this));
    // The bar is hidden at once, without waiting for the unblock result.
    activity.findViewById(R.id.friend_add_block_layout).setVisibility(View.GONE);
  }

}
