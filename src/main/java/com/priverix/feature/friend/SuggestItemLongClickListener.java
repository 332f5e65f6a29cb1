/*
 * On a long press of a suggestion row, asks the activity for its block menu with the holder's
 * current userId and userName. Returning true consumes the long press.
 */
package com.priverix.feature.friend;

import android.view.View;

class SuggestItemLongClickListener implements View.OnLongClickListener {

    final SuggestFriendListAdapter adapter;

    final FriendRowHolder          holder;

    SuggestItemLongClickListener(SuggestFriendListAdapter adapter, FriendRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        
        adapter.activity.showBlockMenu(holder.userId, holder.userName);
        
        return true;
    }
}
