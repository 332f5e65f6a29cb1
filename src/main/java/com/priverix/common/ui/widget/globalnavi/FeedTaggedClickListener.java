/*
 * Passes the row's mediaId, set by bindTaggedItem, to the listener's onMediaClick when the tagged
 * section is tapped.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.view.View;

class FeedTaggedClickListener implements View.OnClickListener {

	final GlobalNaviFeedItemView feedItem;
	
	FeedTaggedClickListener(GlobalNaviFeedItemView feedItem) {
		this.feedItem = feedItem;
	}

	@Override
	public void onClick(View v) {
		this.feedItem.listener.onMediaClick(this.feedItem.mediaId);	
	}
}
