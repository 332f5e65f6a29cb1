/*
 * Click handler for a blocked-user row's button: it reads the user id that
 * BlockUserListAdapter.bindView put in the button's tag map and asks FriendActionHandler to
 * unblock that user, with no result callback.
 */
package com.priverix.feature.friend;

import android.app.Activity;
import android.view.View;

import com.priverix.data.provider.FriendActionHandler;
import com.priverix.data.provider.ResultCallback;

import java.util.Map;

class BlockUserButtonListener implements View.OnClickListener {

    final BlockUserListAdapter adapter;

    final BlockUserViewHolder holder;

    BlockUserButtonListener(final BlockUserListAdapter adapter,
            final BlockUserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The listener is attached to this same button in newView, so the holder's button is the
        // clicked view.
        Map<?, ?> tag = (Map<?, ?>) holder.actionButton.getTag();
        String userId = (String) tag.get("user_id");

        new FriendActionHandler((Activity) adapter.context,
                adapter.context.getApplicationContext())
                .unblockFriend(userId, (ResultCallback) null);
    }
}
