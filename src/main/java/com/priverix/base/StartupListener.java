/*
 * Login status listener: on login or error it posts a runnable that unregisters it from the
 * dispatcher; on login it also enables the upload queue and, with the queue enabled, submits the
 * Facebook token.
 */
package com.priverix.base;

import android.os.Handler;

import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.feature.login.StatusListener;

class StartupListener implements StatusListener {
	final EntranceActivity activity;
	
	StartupListener(EntranceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLogin() {
		// 要求を受け取るオブジェクトを解除
		new Handler().post(new StartupRefreshRunnable(this));
		FacebookPrefs.setUploadQueueEnabled(activity.getApplicationContext(), true);
		if (FacebookPrefs.isUploadQueueEnabled(activity.getApplicationContext())) {
			activity.submitFacebookToken();
		}
	}
	@Override
	public void onError(String message) {
		// 要求を受け取るオブジェクトを解除
		new Handler().post(new StartupErrorRunnable(this));
	}
}
