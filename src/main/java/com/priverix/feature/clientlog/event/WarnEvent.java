/*
 * Client warning event with warn_type assert, its message and a stack trace under misc.
 */
package com.priverix.feature.clientlog.event;

import com.priverix.common.util.ProfileDateFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class WarnEvent implements LogEvent {

	private String message;

	private StackTraceElement[] stackTrace;

	public WarnEvent(String message) {
		this.message = message;
		// Captured at construction on the constructing thread, so the trace shows where the
		// warning was created, not where toJson is later called.
		this.stackTrace = Thread.currentThread().getStackTrace();
	}

	@Override
	public String toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("act_time", ProfileDateFormatter.currentUnixTime());
			json.put("act_type", "client_warn");
			json.put("misc", buildWarnInfo());
			return json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private JSONObject buildWarnInfo() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("warn_type", "assert");
		json.put("message", message);
		json.put("stack_trace", StackTraceFormatter.getInstance().format(stackTrace));
		return json;
	}
}
