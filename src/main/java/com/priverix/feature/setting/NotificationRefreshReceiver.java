/*
 * Broadcast receiver that, for any intent it gets, reloads the friend-add push toggle from its
 * stored value and hides the progress that FriendAddPushListener showed.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//receive background request to refresh value
class NotificationRefreshReceiver extends BroadcastReceiver {
	final SettingViewNotification notification;

	NotificationRefreshReceiver(SettingViewNotification notification) {
		this.notification = notification;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		notification.updateFriendAddPushToggle();
		notification.friendAddPushToggle.hideProgress();
	}
}
