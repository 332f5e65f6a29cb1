/*
 * Stores a time of day as one HHMM integer, hour times 100 plus minute, and edits it through a
 * TimePickerDialog. A click opens the picker unless locked; onTimeSet offers the new HHMM value to
 * the change listener and then setTime updates the fields and persists it. For non-persistent
 * instances the hour, minute and an open picker's state survive instance saving through
 * SavedState, and onActivityDestroy dismisses a picker still showing.
 */
package com.priverix.common.ui.preference;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.priverix.R;
import com.priverix.StyleableIds;

public class TimePreference extends Preference implements
        TimePickerDialog.OnTimeSetListener, PreferenceManager.OnActivityDestroyListener {
    private CharSequence summary;
    private boolean locked;
    private int hour;
    private int minute;
    private boolean twentyFourHour;
    /**
     * The open picker, or null once a time is chosen; read when saving state and when the activity
     * is destroyed.
     */
    private TimePickerDialog dialog;

    public TimePreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // defaultHour and defaultMin give the time shown until one is persisted.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                StyleableIds.TimePreference);
        // Attribute indices 0 and 1, falling back to 0 when absent.
        hour = attributes.getInt(0, 0);
        minute = attributes.getInt(1, 0);
        attributes.recycle();
        // Clock format is read once here, so a later system change is not seen until the
        // preference is recreated.
        twentyFourHour = DateFormat.is24HourFormat(context);
        setWidgetLayoutResource(R.layout.text_preference);
        setLayoutResource(R.layout.preference);
    }

    @Override
    protected void onClick() {
        if (!isLocked()) {
            showTimeDialog(null);
        }
    }

    protected void showTimeDialog(final Bundle state) {
        dialog = new TimePickerDialog(getContext(), this, hour, minute,
                twentyFourHour);
        // A bundle from saved state restores the picker's own state after construction.
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        dialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int newHour, int newMinute) {
        dialog = null;
        // Example: 9:05 gives 905.
        int newTime = newHour * 100 + newMinute;
        if (callChangeListener(newTime)) {
            setTime(newHour, newMinute);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInteger(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue,
            final Object defaultValue) {
        // When restoring, the attribute time in HHMM form is the fallback; otherwise the default
        // from onGetDefaultValue is used, 0 meaning 00:00. Example: 1745 splits into hour 17 and
        // minute 45.
        int newTime = restorePersistedValue ? getPersistedInt(hour * 100
                + minute) : (Integer) defaultValue;
        setTime(newTime / 100, newTime % 100);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable parcel = super.onSaveInstanceState();

        // Don't save state if we are persistent
        if (isPersistent()) {
            return parcel;
        }

        // The picker's bundle is captured only while it is showing; otherwise dialogState stays
        // null.
        final SavedState saved = new SavedState(parcel);
        saved.dialogShowing = dialog != null && dialog.isShowing();
        if (saved.dialogShowing) {
            saved.dialogState = dialog.onSaveInstanceState();
        }
        saved.hour = getHour();
        saved.minute = getMinute();
        return saved;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable parcel) {
        // Exact class match: a subclass or any other Parcelable goes straight to the superclass.
        if (parcel == null || !parcel.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(parcel);
            return;
        }

        SavedState saved = (SavedState) parcel;
        super.onRestoreInstanceState(saved.getSuperState());
        if (saved.dialogShowing) {
            // The picker is reopened before setTime updates the fields.
            showTimeDialog(saved.dialogState);
        }
        setTime(saved.hour, saved.minute);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView text = (TextView) view.findViewById(R.id.text);
        if (summary != null && summary.length() > 0) {
            text.setText(summary);
        }
    }

    public void setTime(int newHour, int newMinute) {
        hour = newHour;
        minute = newMinute;
        // minute % 100 keeps the minute in the last two digits; for 7 and 5 this persists 705,
        // which onSetInitialValue splits back to 7 and 5.
        int newTime = hour * 100 + minute % 100;
        persistInt(newTime);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isTwentyFourHour() {
        return twentyFourHour;
    }

    public void setSummaryText(CharSequence summary) {
        if (summary != null && !summary.equals(this.summary)) {
            this.summary = summary;
            notifyChanged();
        }
    }

    public void lock() {
        locked = true;
        setEnabled(false);
    }

    public void unlock() {
        locked = false;
        setEnabled(true);
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Passes a null context to Preference; fields keep their Java defaults.
     */
    protected TimePreference() {
        super(null);
    }

    /**
     * Instance state kept for a non-persistent time preference.
     */
    public static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        boolean dialogShowing;
        Bundle dialogState;
        int hour;
        int minute;

        public SavedState(final Parcel parcel) {
            super(parcel);
            // Fields are read in the order writeToParcel writes them: showing flag as 1 or 0,
            // dialog bundle, hour, minute; changing one order without the other corrupts the
            // restored state.
            dialogShowing = parcel.readInt() == 1;
            dialogState = parcel.readBundle();
            hour = parcel.readInt();
            minute = parcel.readInt();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(dialogShowing ? 1 : 0);
            dest.writeBundle(dialogState);
            dest.writeInt(hour);
            dest.writeInt(minute);
        }

        /**
         * Wraps the superclass state; onSaveInstanceState fills in the fields.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }
    }

    @Override
    public void onActivityDestroy() {
        // Dismisses a picker still on screen when the hosting activity is destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
