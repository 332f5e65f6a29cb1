/*
 * On a long press of a search result row, asks the activity to show its context menu for that
 * row's user. Returning true consumes the event.
 */
package com.priverix.feature.friend;

import android.view.View;

import java.util.Hashtable;

class FriendSearchItemLongClickListener implements View.OnLongClickListener {

    final FriendSearchAdapter adapter;

    final Hashtable           user;

    FriendSearchItemLongClickListener(FriendSearchAdapter adapter, Hashtable user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.activity.showContextMenu(user);
        return true;
    }
}
