/*
 * Reports the row's fromUserId, set by bindTitleItem, to the feed listener's onUserClick when the
 * title section is tapped.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.view.View;

class FeedItemClickListener implements View.OnClickListener {

	final GlobalNaviFeedItemView feedItem;
	
	FeedItemClickListener(GlobalNaviFeedItemView feedItem) {
		this.feedItem = feedItem;
	}
	/* (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		this.feedItem.listener.onUserClick(this.feedItem.fromUserId);
	}

}
