/*
 * Runnable passed to the talk-room email lookup; when run, it turns the friend list's row taps
 * back on.
 */
package com.priverix.feature.friend;

 class ClickCooldownReset implements Runnable {
	FriendItemClickListener itemListener;
	ClickCooldownReset(FriendItemClickListener itemListener) {
		this.itemListener =itemListener;
	}
	@Override
	public void run() {
		itemListener.fragment.itemClickEnabled = true;
	}

}
