/*
 * Reports the row's followedUserId, set by bindFollowedItem, to the feed listener when the
 * followed section is tapped.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.view.View;

class FeedFollowedClickListener implements View.OnClickListener {
	
	final GlobalNaviFeedItemView feedItem;

	FeedFollowedClickListener(GlobalNaviFeedItemView feedItem){
		this.feedItem = feedItem;
	}

	@Override
	public void onClick(View v) {
		this.feedItem.listener.onFollowedClick(this.feedItem.followedUserId);
	}

}
