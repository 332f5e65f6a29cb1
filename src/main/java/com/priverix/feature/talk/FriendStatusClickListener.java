/*
 * On click, sends a block-and-notify request for the talk's target user; FriendStatusCallback then
 * redraws the footer when the request succeeds.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.data.provider.FriendActionHandler;

class FriendStatusClickListener implements View.OnClickListener {
    final TalkActivity activity;

    FriendStatusClickListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        FriendActionHandler friendActionHandler = new FriendActionHandler(activity, activity.getApplicationContext());
        // A new handler and callback are built on every click, so nothing carries over between
        // taps.
        friendActionHandler.blockFriendAndNotify(activity.targetUserId, new FriendStatusCallback(this));
    }
}
