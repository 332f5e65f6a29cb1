/*
 * Hides the tapped add-friend button first, then reports the row's followedUserId and that button
 * to the feed listener.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.view.View;

class FeedAddFriendClickListener implements View.OnClickListener {

	final GlobalNaviFeedItemView feedItem;
	
	FeedAddFriendClickListener(GlobalNaviFeedItemView feedItem){
		this.feedItem = feedItem;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		this.feedItem.listener.onAddFriend(this.feedItem.followedUserId, v);
	}
}
