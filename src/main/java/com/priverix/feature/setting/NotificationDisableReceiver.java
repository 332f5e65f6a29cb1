/*
 * Broadcast receiver that reloads the push toggle from its stored value and hides its progress,
 * but only for the device push-disable action; other actions are ignored.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//refresh the push toggle when device notifications get disabled
class NotificationDisableReceiver extends BroadcastReceiver {
	final SettingViewNotification notification;

	NotificationDisableReceiver(SettingViewNotification notification) {
		this.notification = notification;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action name comes from SettingsRequests.getKey, so it matches whatever that method
		// maps this key to.
		if (action.equals(SettingsRequests.getKey("push_notification_disable_device"))) {
			notification.updatePushToggle();
			notification.pushToggle.hideProgress();
		}
	}
}
