/*
 * Main-thread step that applies a pause-duration result to the list preference, then unlocks the
 * list in every case.
 */
package com.priverix.feature.setting;

import java.util.Map;

// override preference display
class NotificationSuspendRunnable implements Runnable {
	final NotificationSuspendCallback parent;
	final Map result;

	NotificationSuspendRunnable(NotificationSuspendCallback notificationSuspendCallback, Map result) {
		parent = notificationSuspendCallback;
		this.result = result;
	}

	@Override
	public void run() {
		// when succeed, update value display
		if (((String) result.get("result")).equals("1")) {
			// On success the summary shows the label of the new entry, looked up through the
			// settings screen's entryLabel.
			parent.preference.setValue((String) parent.value);
			parent.preference.setSummaryText(parent.parent.notification.entryLabel(parent.preference, parent.value));
		} else {
			// On failure the value is left as it was and the summary goes back to the title
			// captured before the request.
			parent.preference.setSummaryText(parent.title);
		}
		parent.preference.unlock();
	}
}
