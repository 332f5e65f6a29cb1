package com.priverix.common.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class BirthdayPickerDialogTest {

    private final int[] picked = new int[3];

    private BirthdayPickerDialog show(int year, int month, int day) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        picked[0] = y;
                        picked[1] = m;
                        picked[2] = d;
                    }
                }, year, month, day);
        dialog.show();
        return dialog;
    }

    @Test
    public void handsThePickedDateToTheListener() {
        BirthdayPickerDialog dialog = show(1990, 4, 12);
        dialog.updateDate(1985, 10, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1985, picked[0]);
        assertEquals(10, picked[1]);
        assertEquals(3, picked[2]);
    }

    @Test
    public void snapsDatesOutsideNineteenHundredToTodayIntoRange() {
        BirthdayPickerDialog dialog = show(1990, 4, 12);
        dialog.updateDate(1899, 11, 31);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1900, picked[0]);
        assertEquals(0, picked[1]);
        assertEquals(1, picked[2]);

        Calendar today = Calendar.getInstance();
        dialog = show(1990, 4, 12);
        dialog.updateDate(today.get(Calendar.YEAR) + 1, 0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(today.get(Calendar.YEAR), picked[0]);
        assertEquals(today.get(Calendar.MONTH), picked[1]);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picked[2]);
    }
}
