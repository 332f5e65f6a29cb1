/*
 * Holds one client log record for InviteLogger: an action type, a Unix timestamp taken when the
 * record is created, and a misc object of string values, serialised together by toJsonObject.
 */
package com.priverix.feature.clientlog;

import com.priverix.common.util.ProfileDateFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class LogRecord {

	private String actType;

	private int actTime;

	private JSONObject misc;

	public LogRecord(String actType) {
		this.actType = actType;
		actTime = ProfileDateFormatter.currentUnixTime();
		misc = new JSONObject();
	}

	public void putMisc(String key, String value) {
		try {
			misc.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("act_type", actType);
			json.put("act_time", actTime);
			json.put("misc", misc);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		return json;
	}
}
