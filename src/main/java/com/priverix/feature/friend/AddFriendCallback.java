/*
 * Result callback for a suggestion row's add-friend request: success records the first add in
 * UserPrefs and leaves the row's pending-request tag set, so later taps on that row do nothing.
 */
package com.priverix.feature.friend;

import android.view.View;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ResultCallback;

class AddFriendCallback implements ResultCallback {
    final AddFriendClickListener parent;

    final View view;

    AddFriendCallback(final AddFriendClickListener listener, final View target) {
        parent = listener;
        view = target;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        UserPrefs.setFirstAddFriend(parent.adapter.activity, "added");
    }

    @Override
    public void onError() {
        // Clearing the pending tag lets the next tap send the request again.
        view.setTag(33554445, null);
    }
}
