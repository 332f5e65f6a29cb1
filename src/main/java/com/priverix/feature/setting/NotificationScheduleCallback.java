/*
 * Result processor for the sleep-schedule toggle request. It holds the toggle and the checked
 * states to apply on success and on failure, and hands the result to a Runnable on the main
 * thread.
 */
package com.priverix.feature.setting;

import android.os.Handler;
import android.os.Looper;

import com.priverix.common.ui.preference.ProgressToggleSwitchPreference;

import app.util.MapProcessor;

import java.util.Map;

//update toggle
class NotificationScheduleCallback extends MapProcessor {
	final PreferenceActivityNotification notification;
	final ProgressToggleSwitchPreference preference;
	/**
	 * Checked state applied when the server reports success.
	 */
	final boolean enabled;
	/**
	 * Checked state applied when the server does not report success.
	 */
	final boolean reverted;

	NotificationScheduleCallback(PreferenceActivityNotification parent, ProgressToggleSwitchPreference preference, boolean enabled, boolean reverted) {
		this.notification = parent;
		this.preference = preference;
		this.enabled = enabled;
		this.reverted = reverted;
	}

	@Override
	public void process(Map result) {
		// The preference is touched only on the main thread, because the result goes to a Runnable
		// posted to the main looper.
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new NotificationScheduleRunnable(this, result));
	}
}
