/*
 * Serialises a Throwable as a client_error log event. toJson puts the time and type at top level
 * and the error details under misc; buildTrace walks the cause chain recursively, so each cause
 * appears after a separator line as a Caused by section with its own formatted stack trace.
 */
package com.priverix.feature.clientlog.event;

import com.priverix.common.util.ProfileDateFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashEvent implements LogEvent {

	private Throwable throwable;

	public CrashEvent(Throwable throwable) {
		this.throwable = throwable;
	}

	@Override
	public String toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("act_time", ProfileDateFormatter.currentUnixTime());
			json.put("act_type", "client_error");
			json.put("misc", buildErrorInfo());
			return json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private JSONObject buildErrorInfo() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("error_type", "crash");
		json.put("error_name", throwable.getClass().getName());
		json.put("message", throwable.getMessage());
		json.put("stack_trace", buildTrace(throwable, true));
		return json;
	}

	/**
	 * For an exception wrapping one cause the text is Exception: section, then the separator line,
	 * then Caused by: section, each followed by its frames.
	 */
	private String buildTrace(Throwable e, boolean isFirst) {
		StringBuilder sb = new StringBuilder();

		if (!isFirst) {
			sb.append("----------\n");
		}

		sb.append(isFirst ? "Exception: " : "Caused by: ").append(e.getClass().getName()).append(": ").append(e.getMessage()).append("\n");
		sb.append(StackTraceFormatter.getInstance().format(e.getStackTrace()));

		if (e.getCause() != null) {
			sb.append(buildTrace(e.getCause(), false));
		}

		return sb.toString();
	}
}
