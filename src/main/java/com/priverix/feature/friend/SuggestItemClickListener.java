/*
 * Opens the profile of the user a suggestion row shows now; userId is read from the shared holder
 * at click time.
 */
package com.priverix.feature.friend;

import android.view.View;

class SuggestItemClickListener implements View.OnClickListener {

    final SuggestFriendListAdapter adapter;

    final FriendRowHolder          holder;

    SuggestItemClickListener(SuggestFriendListAdapter adapter, FriendRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openProfile(holder.userId);
    }
}
