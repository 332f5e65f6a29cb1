/*
 * Handles the result of a block request started by FriendStatusClickListener. On success it
 * reloads the target user's info and redraws the talk footer from the stored friend type and user
 * status.
 */
package com.priverix.feature.talk;

import com.priverix.MyApplication;
import com.priverix.data.provider.ResultCallback;
import com.priverix.data.provider.UserInfoCache;

import java.util.Map;

class FriendStatusCallback implements ResultCallback {
    final FriendStatusClickListener owner;

    FriendStatusCallback(FriendStatusClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
        UserInfoCache users = new UserInfoCache(MyApplication.getInstance());
        users.fetchUsers(owner.activity.targetUserId, null);
        Map targetUserInfo = users.getUserInfo(owner.activity.targetUserId);
        // friend_type is stored as a string and must hold a decimal number, because Long.parseLong
        // throws NumberFormatException otherwise.
        owner.activity.updateFooterForFriendState(Long.parseLong((String) targetUserInfo.get("friend_type")),
                (String) targetUserInfo.get("user_st"));
    }

    @Override
    public void onError() {

    }

}
