/*
 * Preference click listener that starts its preset intent from the host activity and returns true
 * to mark the click handled.
 */
package com.priverix.base;

import android.content.Intent;
import android.preference.Preference;

class IntentClickListener implements Preference.OnPreferenceClickListener {
	final BasePreferenceActivity host;
	final Intent intent;
	
	IntentClickListener(BasePreferenceActivity host, Intent intent) {
		this.host = host;
		this.intent = intent;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		host.startActivity(intent);
		return true;
	}
}
