/*
 * Device push switch listener that shows progress on the push toggle and sends the inverse of the
 * switch state as the disable flag.
 */
package com.priverix.feature.setting;

import android.widget.CompoundButton;

//enable notification button switch listener
class NotificationEnabledListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewNotification notification;

	NotificationEnabledListener(SettingViewNotification notification) {
		this.notification = notification;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		notification.pushToggle.showProgress();
		// Checked sends disable false; NotificationDisableReceiver hides the progress once its
		// matching action arrives.
		SettingsRequests.setPushNotificationDisableDevice(notification.context, !isChecked);
	}

}
