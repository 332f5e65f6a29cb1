package com.priverix.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import com.priverix.R;
import com.priverix.common.ui.preference.ProgressToggleSwitchPreference;
import com.priverix.feature.home.HomeTestSupport;

import org.robolectric.Robolectric;

/** Opens settings screens from the main settings menu and works their switches. */
public final class SettingsTestSupport {
    private SettingsTestSupport() {
    }

    /** Taps the row of the preference with this key in the activity's list. */
    public static void tapRow(PreferenceActivity activity, String key) {
        Preference target = activity.findPreference(key);
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == target) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Opens the main settings menu, taps an entry and opens the screen it starts. */
    public static <T extends Activity> T open(String key, Class<T> screen) {
        PreferenceActivityMain main = Robolectric.buildActivity(PreferenceActivityMain.class).setup().get();
        tapRow(main, key);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The switch's row as the list shows it now. */
    public static View row(PreferenceActivity activity, String key) {
        return ((Preference) activity.findPreference(key)).getView(null, activity.getListView());
    }

    /** Taps the switch and waits until the server's answer ended its progress; returns the row. */
    public static View flip(PreferenceActivity activity, String key) {
        row(activity, key).findViewById(R.id.toggle_button).performClick();
        return HomeTestSupport.until("the answer to " + key, () -> {
            View row = row(activity, key);
            return row.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE ? row : null;
        });
    }

    public static boolean shown(PreferenceActivity activity, String key) {
        return ((ProgressToggleSwitchPreference) activity.findPreference(key)).isChecked();
    }
}
