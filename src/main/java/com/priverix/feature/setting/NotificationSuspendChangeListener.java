/*
 * Pause-duration list listener that locks the list, records the pause hours and sends the
 * suspend-time setting. The displayed value is left to NotificationSuspendCallback once the reply
 * arrives.
 */
package com.priverix.feature.setting;

import android.preference.Preference;

import com.priverix.common.ui.preference.SimpleListPreference;

//receive on preference changed event
class NotificationSuspendChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferenceActivityNotification notification;
	final SimpleListPreference listPreference;

	NotificationSuspendChangeListener(PreferenceActivityNotification notification, SimpleListPreference listPreference) {
		this.notification = notification;
		this.listPreference = listPreference;
	}

	@Override
	public boolean onPreferenceChange(Preference p, Object newValue) {
		SimpleListPreference pref = (SimpleListPreference) p;
		CharSequence title = listPreference.getTitle();
		// Stays locked until NotificationSuspendRunnable unlocks it, whatever the result.
		pref.lock();

		String value = "0";
		String time = "0";
		// Example: with pause enabled and "6" chosen, it sends "1:6" and sets pause to 6; with
		// pause off it sends "0:0" and sets pause to 0, whatever was chosen.
		if (notification.pauseEnabledPref.isChecked()) {
			value = "1";
			time = (String) newValue;
		}
		notification.setPauseHours(Integer.parseInt(time));
		SettingsRequests.setStringAttribute(notification.appContext, "push_notification_suspend_time", value + ":" + time, new NotificationSuspendCallback(this, pref, newValue, title));
		// False keeps the list on its old value until a successful reply sets it.
		return false;
	}
}
