/*
 * Backs a preference row with a ProgressToggleButton whose shown state can be the inverse of the
 * stored value. When the user flips the toggle, onCheckedChanged either saves the new value at
 * once or, when a setting key is configured, shows progress and sends it through
 * SettingsRequests.setBooleanAttribute. SwitchUpdateCallback later posts the result to the main
 * thread, where endProgress and setChecked apply or revert it. setChecked updates checked,
 * storedValue, storage and dependents together.
 */
package com.priverix.common.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.priverix.R;
import com.priverix.StyleableIds;
import com.priverix.common.ui.widget.ProgressToggleButton;
import com.priverix.feature.setting.SettingsRequests;

public class ProgressToggleSwitchPreference extends Preference implements
        CompoundButton.OnCheckedChangeListener {
    private Context appContext;
    /**
     * Setting attribute name; when null, a change is saved locally with no request.
     */
    private String key = null;
    /**
     * When true the value is persisted as the int 1 or 0 instead of a boolean.
     */
    private boolean persistAsInt = false;
    /**
     * Value in stored form, after any inversion; package-visible so SwitchResultTask can revert to
     * it after a failed request.
     */
    boolean storedValue = false;

    /**
     * Value in display form, the state the toggle should show.
     */
    private boolean checked = false;

    // Return true to invert the input in the user interface only
    private boolean inverted;

    // True if dependents are disabled when checked instead of unchecked
    private boolean dependencyInverted;
    /**
     * True between beginProgress and endProgress; onBindView shows the button's progress while it
     * holds.
     */
    private boolean inProgress = false;

    public ProgressToggleSwitchPreference(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();

        // get the attributes
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                StyleableIds.ProgressToggleSwitchPreference);
        // Attribute indices 0 to 3 give the key, inverted, dependencyInverted and persistAsInt, in
        // that order.
        key = attributes.getString(0);
        inverted = attributes.getBoolean(1, false);
        dependencyInverted = attributes.getBoolean(2, false);
        persistAsInt = attributes.getBoolean(3, false);
        attributes.recycle();
        setWidgetLayoutResource(R.layout.progress_toggle_switch_preference);
        /*
         * Specify the preference layout resource
         */
        setLayoutResource(R.layout.preference);
    }

    @Override
    public boolean shouldDisableDependents() {
        // Example: with dependencyInverted false an unchecked toggle gives true, so dependents are
        // disabled; with it true the same state enables them. The superclass result can still
        // force disabling.
        boolean shouldDisableDependents = !checked;
        if (dependencyInverted) {
            shouldDisableDependents = !shouldDisableDependents;
        }
        return shouldDisableDependents
                || super.shouldDisableDependents();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Use boolean value
        return a.getBoolean(index, true);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue,
            final Object defaultValue) {
        if (restorePersistedValue) {
            // The current storedValue, false on first use, is the fallback when nothing is
            // persisted.
            storedValue = readPersistedValue(storedValue);
        } else {
            // The default is in display form, so it is converted and written so that storage and
            // toggle agree.
            storedValue = toStoredValue((Boolean) defaultValue);
            persistValue(storedValue);
        }
        checked = toDisplayValue(storedValue);
    }

    /**
     * Both conversions are the same inversion; for example with inverted true a checked toggle
     * stores false.
     */
    private boolean toStoredValue(boolean value) {
        return inverted ? !value : value;
    }

    final boolean toDisplayValue(boolean value) {
        return inverted ? !value : value;
    }

    /**
     * Applies changes to the toggle
     * 
     * @param view
     *            the base view
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ProgressToggleButton on = (ProgressToggleButton) view
                .findViewById(R.id.progress_toggle_button);
        if (on != null) {
            // After a failed request, the rebind from notifyChanged sets the button back to
            // checked here.
            if (on.isChecked() != checked) {
                on.setChecked(checked);
            }
            if (inProgress) {
                on.showProgress();
            }
            on.setOnCheckedChangeListener(ProgressToggleSwitchPreference.this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Comparing stored values makes unchanged states, such as the sync in onBindView, do
        // nothing; the change listener receives the display value.
        if (storedValue != toStoredValue(isChecked)
                && callChangeListener(isChecked)) {
            if (key == null) {
                // No setting attribute to update
                setChecked(isChecked);
            } else {
                // Update the setting attribute and wait for the result
                beginProgress();
                // The request carries the stored form, while the callback keeps the display value
                // for the result task to apply on success.
                SettingsRequests.setBooleanAttribute(appContext, key,
                        toStoredValue(isChecked), new SwitchUpdateCallback(
                                this, isChecked));
            }
        }
    }

    /**
     * Getter method to get the key
     * 
     * @return the key
     */
    public String getPreferenceKey() {
        return key;
    }

    /**
     * Setter method to set the status of the toggle
     * 
     * @param checked
     *            on or off status of the toggle
     */
    public void setChecked(final boolean checked) {
        this.checked = checked;
        storedValue = toStoredValue(checked);
        persistValue(storedValue);
        notifyChanged();
        // Dependents are re-evaluated from the new checked state.
        notifyDependencyChange(shouldDisableDependents());
    }

    private void persistValue(boolean value) {
        if (persistAsInt) {
            persistInt(value ? 1 : 0);
        } else {
            persistBoolean(value);
        }
    }

    private boolean readPersistedValue(boolean defaultValue) {
        if (persistAsInt) {
            // Any persisted int other than 1 reads as false.
            return getPersistedInt(defaultValue ? 1 : 0) == 1;
        } else {
            return getPersistedBoolean(defaultValue);
        }
    }

    /**
     * Getter method to get the status
     * 
     * @return true or false
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Both progress methods only flip the flag and call notifyChanged; the button shows progress
     * on the next onBindView.
     */
    public void beginProgress() {
        inProgress = true;
        notifyChanged();
    }

    public void endProgress() {
        inProgress = false;
        notifyChanged();
    }
}
