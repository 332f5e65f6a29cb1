package com.priverix.feature.friend;

import android.app.Activity;
import android.view.View;

import com.priverix.data.provider.FriendActionHandler;

import java.util.Map;

/**
 * Sends one add-friend request per tap on a suggested-friend row.
 */
class AddFriendClickListener implements View.OnClickListener {
    final SuggestFriendListAdapter adapter;

    AddFriendClickListener(SuggestFriendListAdapter wrapper) {
        adapter = wrapper;
    }

    @Override
    public void onClick(View view) {
        // tag key marking a request that is still pending
        if (view.getTag(33554445) == null) {
            // The pending tag is set before the request starts, so taps while it runs do nothing.
            // AddFriendCallback clears it only on error.
            view.setTag(33554445, true);
            // The view's plain tag must be a Map holding user_id, and adapter.activity must be an
            // Activity.
            String userId = (String) ((Map<?, ?>) view.getTag()).get("user_id");
            FriendActionHandler friendAction = new FriendActionHandler(
                    (Activity) adapter.activity,
                    adapter.activity.getApplicationContext());

            friendAction.addFriend(userId, adapter.dataManager.getPageStack(),
                    new AddFriendCallback(this, view), null);
        }
    }
}
