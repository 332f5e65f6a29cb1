/*
 * One-shot event listener that reads the "last_update" string from the event data and, when it is
 * numeric, stores it as the stamp manager's last update time.
 */
package com.priverix.base;

import app.util.StringUtils;
import com.priverix.feature.stamp.StampManager;
import com.priverix.system.api.EventBusListener;

import java.util.Hashtable;

class LastUpdateCallback extends EventBusListener {
	final EntranceActivity activity;
	
	LastUpdateCallback(EntranceActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onEvent(String eventName, Hashtable eventData) {
		// Values that fail the numeric check are skipped, so the stored time stays as it was.
		if (StringUtils.isNumeric((String) eventData.get("last_update"))) {
			StampManager.setLastUpdateTime(Integer.valueOf((String) eventData.get("last_update")));
		}
	}
	@Override
	public boolean isOneShot() {
		return true;
	}
}
