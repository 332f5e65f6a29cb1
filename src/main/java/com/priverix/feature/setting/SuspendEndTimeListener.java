/*
 * Handles a change to the end time of notification suspension. It builds the full range as
 * "flag:start:end:zone" and hands it to activity.requestSleepTimeUpdate together with both time
 * preferences. The change is always rejected here, so the preference keeps its old value until
 * SuspendTimeResultTask applies the new time after a successful reply.
 */
package com.priverix.feature.setting;

import android.preference.Preference;

import com.priverix.common.ui.preference.TimePreference;

import java.util.Locale;
import java.util.TimeZone;

class SuspendEndTimeListener implements Preference.OnPreferenceChangeListener {

    final PreferenceActivityNotification activity;
    SuspendEndTimeListener(final PreferenceActivityNotification activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // TimePreference delivers HHMM as one Integer. For example, 2230 splits into hour 22 and
        // minute 30.
        final int newTime = (Integer) newValue;
        final int newHour = newTime / 100;
        final int newMinute = newTime % 100;

        // With sleep mode off, the picked time is left out of the string. The request becomes
        // "0:0000:0000:" plus the zone.
        String flag = "0";
        String startTime = "0000";
        String endTime   = "0000";

        if (activity.sleepModePref.isChecked()) {
            flag = "1";
            startTime = String.format(Locale.US, "%02d%02d", activity.sleepStartPref.getHour(), activity.sleepStartPref.getMinute());
            // For example, with start 23:00 and a new end of 0730, the value sent is
            // "1:2300:0730:" followed by the zone.
            endTime   = String.format(Locale.US, "%02d%02d", newHour, newMinute);
        }

        TimeZone tz = TimeZone.getDefault();
        // The device's time-zone ID, such as "Europe/Berlin", lets the server read the times as
        // local times.
        String zone = tz.getID();

        String newValue2 = flag+":"+startTime+":"+endTime+":"+zone;

        activity.requestSleepTimeUpdate((TimePreference) preference, activity.sleepStartPref, "push_notification_suspend_time_range", newValue2, newHour, newMinute);

        // Returning false stops the framework from saving the value now. SuspendTimeResultTask
        // sets the time only when the server reports success.
        return false;

    }
}
