/*
 * Preference click handler that opens its key as a web page. For one announcement link, it also
 * resets the unread news count and switches the row layout.
 */
package com.priverix.feature.setting;

import android.preference.Preference;

import com.priverix.R;
import com.priverix.data.prefs.SettingsPrefs;

// open the linked web page on click
class PreferenceLinkClickListener implements Preference.OnPreferenceClickListener {
	final PreferenceActivityMain main;
	final String key;

	PreferenceLinkClickListener(PreferenceActivityMain main, String key) {
		this.main = main;
		this.key = key;
	}

	@Override
	public boolean onPreferenceClick(Preference parent) {
		main.openWebView(key);
		if (key.equals("https://ssl.chat-service.example/_announce")) {
			SettingsPrefs.setUnreadNewsCount(main.appContext, 0);
			parent.setLayoutResource(R.layout.preference_has_child);
			// Each setEnabled call changes the state and so notifies the preference of a change,
			// which rebuilds the row with the new layout resource.
			parent.setEnabled(false);
			parent.setEnabled(true);
		}
		// Returning true marks the click as handled.
		return true;
	}
}
