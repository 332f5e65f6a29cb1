/*
 * One-shot event listener that stores the event's "unread_count" value as the unread news count in
 * settings, when it passes the numeric check.
 */
package com.priverix.base;

import app.util.StringUtils;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.system.api.EventBusListener;

import java.util.Hashtable;

class UnreadCountCallback extends EventBusListener {
	final EntranceActivity activity;
	
	UnreadCountCallback(EntranceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onEvent(String eventName, Hashtable eventData) {
		// Values failing the check are skipped, keeping the previous count.
		if (StringUtils.isNumeric((String) eventData.get("unread_count"))) {
			SettingsPrefs.setUnreadNewsCount(
					activity.getApplicationContext(),
					Integer.valueOf((String) eventData.get("unread_count")));
		}
	}
	@Override
	public boolean isOneShot() {
		return true;
	}
}
