/*
 * Preference click listener that opens its preset URL in the host's web view and reports the click
 * as handled.
 */
package com.priverix.base;

import android.preference.Preference;

class UrlClickListener implements Preference.OnPreferenceClickListener {
	final BasePreferenceActivity host;
	final String url;
	
	UrlClickListener(BasePreferenceActivity host, String url) {
		this.host = host;
		this.url = url;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		host.openWebView(url);
		return true;
	}
}
