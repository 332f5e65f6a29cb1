package com.priverix.common.util;

public final class DateUtils {

	/**
	 * Whole seconds since the epoch, as ProfileDateFormatter.currentUnixTime gives them.
	 */
	public static int currentUnixTime() {
		return ProfileDateFormatter.currentUnixTime();
	}
}
