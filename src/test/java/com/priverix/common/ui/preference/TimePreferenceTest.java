package com.priverix.common.ui.preference;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.preference.PreferenceScreen;

import com.priverix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimePreferenceTest {

    @Test
    public void savesThePickedTimeAsHourTimesHundredPlusMinute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceScreen screen = new PreferenceManager(activity, 100)
                .createPreferenceScreen(activity);
        TimePreference pref = new TimePreference(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultHour, "23").build());
        pref.setKey("sleep_start");
        screen.addPreference(pref);
        assertEquals(23, pref.getHour());

        pref.onClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(7, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, pref.getHour());
        assertEquals(5, pref.getMinute());
        assertEquals(705, pref.getSharedPreferences().getInt("sleep_start", -1));
    }

    @Test
    public void aLockedPreferenceOpensNoPicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePreference pref = new TimePreference(activity, Robolectric.buildAttributeSet().build());
        pref.lock();
        pref.onClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
