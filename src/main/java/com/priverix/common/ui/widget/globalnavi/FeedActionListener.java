/*
 * Callbacks a feed row fires when its sender, a followed user, a tagged media item or the
 * add-friend button is tapped.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.view.View;

/**
 * フィードイベント用リスナ。
 *
 */
public interface FeedActionListener {
	
	public void onUserClick(String userId);
	public void onFollowedClick(String userId);
	public void onMediaClick(String mediaId);
	public void onAddFriend(String userId, View v);

}
