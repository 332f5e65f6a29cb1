/*
 * On click, sends an add-friend request for the talk's target user and hands the result to
 * AddFriendCallback, which hides the banner on success.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.data.provider.FriendActionHandler;

class AddFriendClickListener implements View.OnClickListener {
    final TalkActivity activity;

    AddFriendClickListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        FriendActionHandler friendActionHandler = new FriendActionHandler(activity, activity.getApplicationContext());
        // A new FriendActionHandler is built on each click; the page stack comes from the
        // activity's data store and the last argument is null.
        friendActionHandler.addFriend(activity.targetUserId, activity.dataStore.getPageStack(), new AddFriendCallback(this), null);
    }
}
