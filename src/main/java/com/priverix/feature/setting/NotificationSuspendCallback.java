/*
 * Result processor for the pause-duration request. It keeps the list preference, the chosen value
 * and the original title, so the posted NotificationSuspendRunnable can either show the new value
 * or restore the title.
 */
package com.priverix.feature.setting;

import android.os.Handler;
import android.os.Looper;

import com.priverix.common.ui.preference.SimpleListPreference;

import app.util.MapProcessor;

import java.util.Map;

// receives the result of the suspend time request
class NotificationSuspendCallback extends MapProcessor {
	final NotificationSuspendChangeListener parent;
	final SimpleListPreference preference;
	/**
	 * The newly chosen entry value, applied to the list only when the server reports success.
	 */
	final Object value;
	/**
	 * Title read before the request, shown again as the summary if the request fails.
	 */
	final CharSequence title;

	NotificationSuspendCallback(NotificationSuspendChangeListener suspendChangeListener, SimpleListPreference pref, Object newValue, CharSequence title) {
		parent = suspendChangeListener;
		preference = pref;
		value = newValue;
		this.title = title;
	}

	// hand the result over to the main thread
	@Override
	public void process(Map result) {
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new NotificationSuspendRunnable(this, result));
	}
}
