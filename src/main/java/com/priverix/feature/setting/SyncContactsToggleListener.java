/*
 * Contact sync toggle listener that first saves the new state. When turned on, it starts the
 * contacts update service and a sync task; when turned off, it stops the service.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.service.ContactsUpdateReceiveService;
import com.priverix.system.service.SyncTask;

class SyncContactsToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingViewSyncContacts contacts;

	SyncContactsToggleListener(SettingViewSyncContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Context appContext = contacts.getContext().getApplicationContext();
		ToggleButton tb = (ToggleButton) buttonView;
		boolean checked = tb.isChecked();
		// Saved before the branch, so the preference follows the switch even when the start step
		// is skipped.
		SettingsPrefs.setContactSyncEnabled(appContext, checked);
		Intent i = new Intent(appContext, ContactsUpdateReceiveService.class);

		if (checked) {
			// start service and sync contact
			if (contacts.syncEnabled) {
				contacts.syncEnabled = false;
				appContext.startService(i);
				UiHelper.showToast(contacts.getResources().getString(
						R.string.reg_synccontacts_first_announce));

				// The sync task gets the view's context and self reference and runs with an empty
				// argument array.
				SyncTask sync = new SyncTask(contacts.context, contacts.self);
				sync.execute(new String[0]);
			}
		} else {
			// stop service
			appContext.stopService(i);
		}
	}
}
