/*
 * Contact sync settings screen. onAttach sets the title, checks the toggle from the stored
 * contact-sync flag, and only then attaches SyncContactsToggleListener. As a SyncListener,
 * onComplete sets the inherited syncEnabled back to true, whatever the success argument is.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.service.SyncListener;

public class SettingViewSyncContacts extends SettingViewBase implements SyncListener {

    SettingViewSyncContacts self = this;

    public SettingViewSyncContacts(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        TextView actionTitle = (TextView) findViewById(R.id.action_bar_title);
        actionTitle.setText(getResources().getString(R.string.setting_synccontacts));

        ToggleButton syncContactsToggle = (ToggleButton) findViewById(R.id.setting_synccontacts_enabled);
        boolean isEnabled = SettingsPrefs.isContactSyncEnabled(getContext().getApplicationContext());
        // The stored state is applied before the listener is attached, so this setChecked call
        // does not reach SyncContactsToggleListener.
        syncContactsToggle.setChecked(isEnabled);

        // set toggle button listener
        syncContactsToggle.setOnCheckedChangeListener(new SyncContactsToggleListener(this));
    }

    @Override
    public void onComplete(boolean success) {
        syncEnabled = true;
    }
}
