/*
 * Result callback for the common-friend screen's add request: success records the first add in
 * UserPrefs and disables the add button, while start and error change nothing, so the button stays
 * usable after a failure.
 */
package com.priverix.feature.friend;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ResultCallback;

class CommonFriendAddCallback implements ResultCallback {
    final CommonFriendAddListener parent;

    CommonFriendAddCallback(final CommonFriendAddListener listener) {
        parent = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        UserPrefs
                .setFirstAddFriend(parent.activity.self, "added");
        parent.activity.addFriendButton.setEnabled(false);
    }

    @Override
    public void onError() {
    }
}
