/*
 * A date picker dialog, titled with the birthday string, that keeps the chosen date between 1
 * January 1900 and the day the dialog was built. The bounds are fixed in the constructor.
 * onDateChanged snaps any date outside them back to the nearest bound and mirrors the result into
 * a private Calendar.
 */
package com.priverix.common.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.priverix.R;

import java.util.Calendar;
import java.util.Date;

public class BirthdayPickerDialog extends android.app.DatePickerDialog {

    private final int minYear, minMonth, minDay;
    private int maxYear, maxMonth, maxDay;
    private final Calendar calendar = Calendar.getInstance();

    public BirthdayPickerDialog(Context context, OnDateSetListener listener, int year, int
            month, int day) {
        super(context, listener, year, month, day);

        minYear = 1900;
        minMonth = 0; //January
        minDay = 1;

        // The upper bound is the current day at construction time, so a dialog kept open past
        // midnight keeps the earlier day as its maximum.
        calendar.setTime(new Date());
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH);
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        setTitle(context.getResources().getString(R.string.birthday));
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The max check runs only when the min check passes, so at most one correction applies.
        // Example: if maxMonth is 4 and the user picks month 5 of maxYear, the picker is reset to
        // maxYear, month 4, maxDay; months are zero-based as in Calendar.
        boolean correctedMinDate = false, correctedMaxDate = false;

        if (year < minYear) {
            correctedMinDate = true;
        } else if (year == minYear) {
            if (month < minMonth) {
                correctedMinDate = true;
            } else if (month == minMonth && day < minDay) {
                correctedMinDate = true;
            }
        }
        if (!correctedMinDate) {
            if (year > maxYear) {
                correctedMaxDate = true;
            } else if (year == maxYear) {
                if (month > maxMonth) {
                    correctedMaxDate = true;
                } else if (month == maxMonth
                        && day > maxDay) {
                    correctedMaxDate = true;
                }
            }
        }
        if (correctedMinDate || correctedMaxDate) {
            if (correctedMinDate) {
                year = minYear;
                month = minMonth;
                day = minDay;
            } else {
                year = maxYear;
                month = maxMonth;
                day = maxDay;
            }
            // Both calls push the corrected date back to the widget; init also re-attaches this
            // dialog as the change listener.
            view.updateDate(year, month, day);
            view.init(year, month, day, this);
        }

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }
}
