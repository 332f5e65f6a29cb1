/*
 * Click handler for the common-friend screen's add button: it sends an add-friend request for
 * activity.userId through a new FriendActionHandler, with AppStateHolder's page stack and a
 * CommonFriendAddCallback that disables the button on success.
 */
package com.priverix.feature.friend;

import android.view.View;

import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.provider.FriendActionHandler;

class CommonFriendAddListener implements View.OnClickListener {
    final CommonFriendListActivity activity;

    CommonFriendAddListener(CommonFriendListActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        FriendActionHandler friendAction = new FriendActionHandler(
                activity.self, activity.getApplicationContext());
        friendAction
                .addFriend(activity.userId, AppStateHolder.getInstance()
                        .getPageStack(), new CommonFriendAddCallback(this),
                        null);
    }
}
