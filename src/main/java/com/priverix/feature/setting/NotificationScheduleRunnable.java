/*
 * Main-thread step that applies a schedule-toggle result. A "result" of "1" sets the requested
 * checked state, and any other value sets the reverted one.
 */
package com.priverix.feature.setting;

import java.util.Map;

//update preference state
class NotificationScheduleRunnable implements Runnable {
	final NotificationScheduleCallback parent;
	final Map result;

	NotificationScheduleRunnable(NotificationScheduleCallback notificationScheduleCallback, Map result) {
		this.parent = notificationScheduleCallback;
		this.result = result;
	}

	@Override
	public void run() {
		if (((String) result.get("result")).equals("1")) {
			parent.preference.setChecked(parent.enabled);
		} else {
			parent.preference.setChecked(parent.reverted);
		}
		// Called after both branches so the toggle always leaves its progress state.
		parent.preference.endProgress();
	}
}
