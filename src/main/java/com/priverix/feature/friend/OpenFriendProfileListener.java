/*
 * Click handler that opens CommonFriendListActivity with item.userId as the user_id extra; the id
 * is read when clicked, so updating the holder's userId retargets the listener.
 */
package com.priverix.feature.friend;

import android.content.Intent;
import android.view.View;

class OpenFriendProfileListener implements
        View.OnClickListener {
    final SuggestFriendListAdapter adapter;
    final FriendRowHolder item;

    OpenFriendProfileListener(
            final SuggestFriendListAdapter parent,
            final FriendRowHolder target) {
        adapter = parent;
        item = target;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity,
                CommonFriendListActivity.class);
        intent.putExtra("user_id", item.userId);
        adapter.activity.startActivity(intent);
    }
}
