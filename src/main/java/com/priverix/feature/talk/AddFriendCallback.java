/*
 * Handles the result of an add-friend request started by AddFriendClickListener. When the request
 * succeeds, it records the first add in user preferences and hides the add/block banner on the
 * talk screen.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.R;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ResultCallback;

class AddFriendCallback implements ResultCallback {
    final AddFriendClickListener owner;

    AddFriendCallback(AddFriendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
        UserPrefs.setFirstAddFriend(owner.activity.getApplicationContext(), "added");
        owner.activity.findViewById(R.id.friend_add_block_layout).setVisibility(View.GONE);
    }

    /**
     * onStart and onError do nothing, so a failed request leaves the banner visible and the
     * preference unchanged.
     */
    @Override
    public void onError() {

    }

}
