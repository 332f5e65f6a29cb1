package com.priverix.feature.clientlog.event;

/**
 * Turns stack frames into text for the crash and warning logs, one "\tat frame\n" line each.
 */
public class StackTraceFormatter {
	private static final StackTraceFormatter INSTANCE = new StackTraceFormatter();

	public static StackTraceFormatter getInstance() {
		return INSTANCE;
	}

	public String format(StackTraceElement[] stackTrace) {
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement element : stackTrace) {
			sb.append("\tat ").append(element.toString()).append("\n");
		}
		return sb.toString();
	}
}
