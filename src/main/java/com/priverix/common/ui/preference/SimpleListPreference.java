/*
 * A ListPreference whose dialog shows the entries as a plain list with no OK button: tapping an
 * item goes through ListItemClickListener, which stores selectedIndex and closes the dialog so
 * onDialogClosed saves the matching entry value. It can be locked to stop the dialog opening, and
 * shows an optional summary in its widget text view.
 */
package com.priverix.common.ui.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.priverix.R;

public class SimpleListPreference extends ListPreference {
    private boolean locked = false;
    private CharSequence summaryText = "";
    /**
     * Index into entries and entryValues, set from the current value when the dialog opens and
     * then replaced by the tapped item.
     */
    int selectedIndex;

    public SimpleListPreference(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.text_preference);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView text = (TextView) view.findViewById(R.id.text);
        if (summaryText != null && summaryText.length() > 0) {
            text.setText(summaryText);
        }
    }

    @Override
    protected void onClick() {
        if (!isLocked()) {
            showDialog(null);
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

    private boolean isLocked() {
        return locked;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();

        if (entries == null || entryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        // Get currently selected option
        selectedIndex = findIndexOfValue(getValue());
        // findIndexOfValue gives -1 when the current value has no entry, which onDialogClosed
        // treats as nothing to save.
        builder.setItems(entries, new ListItemClickListener(this));
        // Clears the positive button so only a list tap can choose.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        CharSequence[] entryValues = getEntryValues();
        if (positiveResult && selectedIndex >= 0 && entryValues != null) {
            String value = entryValues[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    public void setSummaryText(CharSequence summary) {
        // Null and unchanged summaries are ignored, so notifyChanged only rebinds on a real
        // change.
        if (summary != null && !summary.equals(summaryText)) {
            summaryText = summary;
            notifyChanged();
        }
    }
}
