/*
 * Switch listener for friend-add push notifications that shows the toggle's progress and sends a
 * setting that is the inverse of the switch state.
 */
package com.priverix.feature.setting;

import android.widget.CompoundButton;

//friend add notification button switch listener
class FriendAddPushListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewNotification notification;

	FriendAddPushListener(SettingViewNotification notification) {
		this.notification = notification;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		notification.friendAddPushToggle.showProgress();
		// The value sent is a disable flag, so checked sends false; NotificationRefreshReceiver is
		// what hides this progress again.
		SettingsRequests.setPushNotificationDisableFriendAdd(notification.context, !isChecked);
	}
}
