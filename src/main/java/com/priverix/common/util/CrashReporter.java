/*
 * Default uncaught-exception handler. It saves a CrashEvent through ClientLogUploader, unless
 * Build.MODEL is "sdk" or "google_sdk", and prints and swallows any failure while saving. It then
 * always passes the exception to the handler that was the default when it was created. install
 * does nothing when a CrashReporter is already the default, so repeated calls do not chain
 * reporters.
 */
package com.priverix.common.util;

import android.os.Build;

import com.priverix.feature.clientlog.ClientLogUploader;
import com.priverix.feature.clientlog.event.CrashEvent;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	public static void install() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof CrashReporter)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		}
	}

	private CrashReporter() {
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		if (!Build.MODEL.equals("sdk") && !Build.MODEL.equals("google_sdk")) {
			try {
				ClientLogUploader.getInstance().save(new CrashEvent(e));
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
		}
		defaultHandler.uncaughtException(t, e);
	}
}
