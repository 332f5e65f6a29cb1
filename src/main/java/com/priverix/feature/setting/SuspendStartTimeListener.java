/*
 * Handles a change to the start time of notification suspension. It builds the range string
 * "flag:start:end:zone" and passes it to activity.requestSleepTimeUpdate along with both time
 * preferences. Unlike the end-time listener, both times are always filled in, so only the flag
 * reflects whether sleep mode is on.
 */
package com.priverix.feature.setting;

import android.preference.Preference;

import com.priverix.common.ui.preference.TimePreference;

import java.util.Locale;
import java.util.TimeZone;

class SuspendStartTimeListener implements Preference.OnPreferenceChangeListener {

    final PreferenceActivityNotification activity;
    SuspendStartTimeListener(final PreferenceActivityNotification activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // For example, 645 means 06:45: hour 6 and minute 45, later formatted as "0645".
        final int newTime = (Integer) newValue;
        final int newHour = newTime / 100;
        final int newMinute = newTime % 100;

        String flag = "0";
        // The start time is already the new time and the end time is the stored end preference,
        // whatever the mode. With sleep mode off, the request is "0:0645:HHMM:zone".
        String startTime = String.format(Locale.US, "%02d%02d", newHour, newMinute);
        String endTime = String.format(Locale.US, "%02d%02d", activity.sleepEndPref.getHour(), activity.sleepEndPref.getMinute());

        // Inside this branch only the flag changes to "1"; both times are recomputed to the same
        // strings as above.
        if (activity.sleepModePref.isChecked()) {
            flag = "1";
            startTime = String.format(Locale.US, "%02d%02d", newHour, newMinute);
            endTime   = String.format(Locale.US, "%02d%02d", activity.sleepEndPref.getHour(), activity.sleepEndPref.getMinute());
        }

        TimeZone tz = TimeZone.getDefault();
        String zone = tz.getID();

        String newValue2 = flag+":"+startTime+":"+endTime+":"+zone;

        // sleepEndPref goes along as the second preference, so it is unlocked with this one once
        // the reply arrives.
        activity.requestSleepTimeUpdate((TimePreference) preference, activity.sleepEndPref, "push_notification_suspend_time_range", newValue2, newHour, newMinute);

        return false;

    }
}
