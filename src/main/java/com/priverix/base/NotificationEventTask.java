/*
 * Timer task that, if the app is flagged as in background, logs a front event tagged "push" when
 * the host was opened with the notification extra, or "comeback" otherwise, then clears the
 * background flag.
 */
package com.priverix.base;

import com.priverix.MyApplication;
import com.priverix.feature.clientlog.ClientLogUploader;
import com.priverix.feature.clientlog.event.FrontEvent;

import java.util.TimerTask;

class NotificationEventTask extends TimerTask {
	final BasePreferenceActivity host;
	
	NotificationEventTask(BasePreferenceActivity host) {
		this.host = host;
	}
	@Override
	public void run() {
		if (MyApplication.inBackground) {
			if (host.getIntent().getBooleanExtra("notification", false)) {
				ClientLogUploader.getInstance().save(new FrontEvent("push"));
			} else {
				ClientLogUploader.getInstance().save(new FrontEvent("comeback"));
			}
		}
		MyApplication.inBackground = false;
	}
}
