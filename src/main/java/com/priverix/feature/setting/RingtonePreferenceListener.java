/*
 * Validates a newly chosen ringtone by playing it as a preview. If the preview works, it stores
 * the value and shows the matching entry label as the summary. Any failure along the way rejects
 * the selection.
 */
package com.priverix.feature.setting;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;

import com.priverix.common.ui.preference.SimpleListPreference;

class RingtonePreferenceListener implements Preference.OnPreferenceChangeListener {

    final PreferenceActivityNotification activity;
    RingtonePreferenceListener(final PreferenceActivityNotification activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final SimpleListPreference listPref = (SimpleListPreference) preference;
        boolean ok = false;
        try {
            // newValue must be a String URI. getRingtone can return null for a URI it cannot
            // resolve, and the resulting exception from play() falls into the catch below.
            Ringtone ringtone = RingtoneManager.getRingtone(activity.getApplicationContext(), Uri.parse((String) newValue));
            ringtone.play();
            listPref.setValue((String) newValue);
            // The summary label is looked up in activity.ringtonePref, not in the preference
            // passed in.
            listPref.setSummaryText(activity.findEntryForValue(activity.ringtonePref, newValue));
            ok = true;
        } catch (Exception e) {
            // nop
        }

        // False on any exception, so a ringtone that cannot be previewed is not accepted.
        return ok;
    }

}
