/*
 * Receives the {"result": "1"|"0"} map produced for a suspend-time request. It forwards the map to
 * the main thread as a SuspendTimeResultTask, so the time preferences are updated and unlocked on
 * the UI thread whichever thread delivers the reply. The fields carry everything that task needs
 * to apply or roll back the change.
 */
package com.priverix.feature.setting;

import android.os.Handler;
import android.os.Looper;

import app.util.MapProcessor;

import com.priverix.common.ui.preference.TimePreference;

import java.util.Map;

class SuspendTimeCallback extends MapProcessor {

    final PreferenceActivityNotification activity;
    /**
     * The preference whose time was requested. It gets the new time on success and has its summary
     * restored on failure.
     */
    final TimePreference startPreference;
    final int startHour;
    final int startMinute;
    /**
     * endHour and endMinute are shown in the summary if the request fails.
     */
    final int endHour;
    final int endMinute;
    /**
     * The second preference, unlocked alongside the first; it may be null.
     */
    final TimePreference endPreference;

    SuspendTimeCallback(final PreferenceActivityNotification activity, final TimePreference preference, final int startHour, final int startMinute, final int endHour, final int endMinute, final TimePreference lastPreference) {
        this.activity = activity;
        this.startPreference = preference;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.endPreference = lastPreference;
    }

    @Override
    public void process(final Map map) {
        // A Handler on the main looper is used because preference widgets must be changed on the
        // UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new SuspendTimeResultTask(this, map));
    }

}
