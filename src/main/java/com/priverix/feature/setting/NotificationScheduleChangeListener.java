/*
 * Sleep-schedule toggle listener that builds a colon-separated request value from the on/off flag,
 * the start and end times as four-digit hhmm strings and the device time zone ID. It then hands
 * that value to the settings screen to send.
 */
package com.priverix.feature.setting;

import android.preference.Preference;

import com.priverix.common.ui.preference.ProgressToggleSwitchPreference;

import java.util.Locale;
import java.util.TimeZone;

//convert checked status to entry value (string)
class NotificationScheduleChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferenceActivityNotification notification;
	final ProgressToggleSwitchPreference togglePreference;

	NotificationScheduleChangeListener(PreferenceActivityNotification notification, ProgressToggleSwitchPreference togglePreference) {
		this.notification = notification;
		this.togglePreference = togglePreference;
	}

	@Override
	public boolean onPreferenceChange(Preference p, Object newValue) {
		// Locale.US keeps the digits ASCII and %02d pads each part, so 7:05 becomes "0705".
		String start = String.format(Locale.US, "%02d%02d", notification.sleepStartPref.getHour(), notification.sleepStartPref.getMinute());
		String end = String.format(Locale.US, "%02d%02d", notification.sleepEndPref.getHour(), notification.sleepEndPref.getMinute());
		String value = "0";
		if ((Boolean) newValue) {
			value = "1";
		}
		TimeZone tz = TimeZone.getDefault();

		// Example: turning on with 23:00 to 07:30 in zone Europe/Paris sends
		// "1:2300:0730:Europe/Paris".
		notification.requestToggleUpdate(togglePreference, value + ":" + start + ":" + end + ":" + tz.getID(), (Boolean) newValue);
		// Returning false leaves the checked state to be set from the request result.
		return false;
	}
}
