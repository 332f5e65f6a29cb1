/*
 * Static wrapper over android.util.Log that the whole engine shares: one global level filters
 * output, and an optional global tag decides how tags appear. Each method logs only when the level
 * is at or below its own priority, so the default WARN passes only warnings and errors. The
 * current thread name is added to every line.
 */
package com.raldeza.engine;

import android.util.Log;

/**
 * コンソールログ出力用ロガー.
 */
class SoundLog implements LogTarget {
	private static int level = Log.WARN;
	private static String tag = null;

	static void setTag(String tag) {
		SoundLog.tag = tag;
	}

	static void setLevel(int level) {
		SoundLog.level = level;
	}

	/**
	 * With a global tag set, Android gets that tag and the message gets the caller tag and thread
	 * added. For example, caller "SoundManager" on thread "main" logging "release" gives
	 * "SoundManager [main] : release". Without a global tag, the caller tag plus thread becomes
	 * the Android tag.
	 */
	static void logVerbose(String tag, String message) {
		if (level <= Log.VERBOSE) {
			if (SoundLog.tag != null) {
				Log.v(SoundLog.tag, tag + getThreadTag() + ": " + message);
			} else {
				Log.v(tag + getThreadTag() , message);
			}
		}
	}

	static boolean isDebugEnabled() {
		return level <= Log.DEBUG;
	}

	static void logDebug(String tag, String message) {
		if (level <= Log.DEBUG) {
			if (SoundLog.tag != null) {
				Log.d(SoundLog.tag, tag + getThreadTag() + ": " + message);
			} else {
				Log.d(tag + getThreadTag() , message);
			}
		}
	}

	static void logInfo(String tag, String message) {
		if (level <= Log.INFO) {
			if (SoundLog.tag != null) {
				Log.i(SoundLog.tag, tag + getThreadTag() + ": " + message);
			} else {
				Log.i(tag + getThreadTag() , message);
			}
		}
	}

	static void logInfoWithError(String tag, String message, Throwable e) {
		if (level <= Log.INFO) {
			if (SoundLog.tag != null) {
				Log.i(SoundLog.tag, tag + getThreadTag() + ": " + message, e);
			} else {
				Log.i(tag + getThreadTag() , message, e);
			}
		}
	}

	static void logWarning(String tag, String message) {
		if (level <= Log.WARN) {
			if (SoundLog.tag != null) {
				Log.w(SoundLog.tag, tag + getThreadTag() + ": " + message);
			} else {
				Log.w(tag + getThreadTag() , message);
			}
		}
	}

	static void logError(String tag, String message) {
		if (level <= Log.ERROR) {
			if (SoundLog.tag != null) {
				Log.e(SoundLog.tag, tag + getThreadTag() + ": " + message);
			} else {
				Log.e(tag + getThreadTag() , message);
			}
		}
	}

	private static String getThreadTag() {
		return " [" + Thread.currentThread().getName() + "] ";
	}
}
