/*
 * Pause-notifications toggle listener. It reads the selected hour count, records the pause hours
 * on the settings screen, and asks that screen to send the new toggle value, so the check change
 * itself depends on the request.
 */
package com.priverix.feature.setting;

import android.preference.Preference;

import com.priverix.common.ui.preference.ProgressToggleSwitchPreference;

//convert checked status to entry value (string)
class NotificationPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferenceActivityNotification notification;
	final ProgressToggleSwitchPreference togglePreference;

	NotificationPreferenceChangeListener(PreferenceActivityNotification notification, ProgressToggleSwitchPreference togglePreference) {
		this.notification = notification;
		this.togglePreference = togglePreference;
	}

	@Override
	public boolean onPreferenceChange(Preference p, Object newValue) {
		String hours = notification.pauseDetailPref.getValue();
		String value = "0";
		int time = 0;
		// Example: turning on with hours "3" sends "1:3" and sets pause to 3, while turning off
		// sends "0:3" and sets pause to 0; hours is parsed as a number only when turning on.
		if ((Boolean) newValue) {
			value = "1";
			time = Integer.parseInt(hours);
		}
		notification.setPauseHours(time);
		notification.requestToggleUpdate(togglePreference, value + ":" + hours, (Boolean) newValue);
		// Returning false stops the preference framework from applying the new checked state
		// itself.
		return false;
	}
}
