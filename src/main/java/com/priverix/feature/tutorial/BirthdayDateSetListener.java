/*
 * Handles the birthday picker's chosen date by writing it onto the profile view's birthday button
 * twice: once as display text and once as a tag string from formatBirthday.
 */
package com.priverix.feature.tutorial;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.priverix.common.util.DateFormatter;

import java.util.Calendar;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final InputProfileView view;

    BirthdayDateSetListener(final InputProfileView _view) {
        view = _view;
    }

    @Override
    public void onDateSet(final DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth) {
        final String birthdayString = view.formatBirthday(year, monthOfYear, dayOfMonth);
        final Calendar birthdayCalendar = Calendar.getInstance();
        // The time is fixed at 01:00:00 so the millis value falls inside the chosen day.
        // monthOfYear is zero-based, like Calendar's month field, so it passes straight through.
        birthdayCalendar.set(year, monthOfYear, dayOfMonth, 1, 0, 0);
        view.birthdayButton.setText(DateFormatter.formatBirthDate(birthdayCalendar.getTimeInMillis()));
        view.birthdayButton.setTag(birthdayString);
    }
}
