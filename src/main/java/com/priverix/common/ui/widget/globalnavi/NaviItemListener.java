/*
 * Handles actions raised by navigation feed items. Media and user taps open a detail or profile
 * screen through the fragment's startIntent, and an add-friend tap starts a friend request whose
 * result goes to AddFriendCallback. A profile opens only when CommonUtils.toastIfWithdrawnById
 * returns false for that user ID.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Intent;
import android.view.View;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.provider.FriendActionHandler;
import com.priverix.feature.media.MediaDetailActivity;
import com.priverix.feature.profile.ProfileActivity;

class NaviItemListener implements FeedActionListener {
  final GlobalNaviFragment fragment;

  NaviItemListener(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onMediaClick(String mediaId) {
    Intent intent = new Intent(fragment.appContext, MediaDetailActivity.class).putExtra("media_id", mediaId);
    fragment.startIntent(intent);
  }

  @Override
  public void onFollowedClick(String userId) {
    if (!CommonUtils.toastIfWithdrawnById(userId)) {
      Intent intent = new Intent(fragment.appContext, ProfileActivity.class).putExtra("user_id", userId);
      fragment.startIntent(intent);
    }
  }

  @Override
  public void onAddFriend(String userId, final View btnAddFriend) {
    // getActivity() is called twice here and must be non-null both times. The button view goes to
    // AddFriendCallback, whose onError makes it visible, and the fragment's event-logger page
    // stack travels with the request.
    new FriendActionHandler(fragment.getActivity(), fragment.getActivity().getApplicationContext()).addFriend(userId, fragment.eventLogger.getPageStack(), new AddFriendCallback(this, btnAddFriend), null);
  }

  @Override
  public void onUserClick(String userId) {
    if (!CommonUtils.toastIfWithdrawnById(userId)) {
      Intent intent = new Intent(fragment.appContext, ProfileActivity.class).putExtra("user_id", userId);
      fragment.startIntent(intent);
      // Only this path schedules a close after opening a profile; onFollowedClick does not.
      fragment.closeNaviDelayed();
    }
  }
}
