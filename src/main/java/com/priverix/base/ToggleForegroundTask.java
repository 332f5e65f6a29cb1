package com.priverix.base;

import com.priverix.MyApplication;
import com.priverix.feature.clientlog.ClientLogUploader;
import com.priverix.feature.clientlog.event.BackgroundEvent;

import java.util.TimerTask;

class ToggleForegroundTask extends TimerTask {
	final BasePreferenceActivity host;
	
	ToggleForegroundTask(BasePreferenceActivity host) {
		this.host = host;
	}
	@Override
	public void run() {
		// inBackground becomes true only when no activity is visible, and only then is a
		// background event logged.
		MyApplication.inBackground = !MyApplication.hasVisibleActivity();
		if (MyApplication.inBackground) {
			ClientLogUploader.getInstance().save(new BackgroundEvent());
		}
	}
}
