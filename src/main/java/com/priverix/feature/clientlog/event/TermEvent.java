/*
 * Term event as hand-built JSON holding act_time, taken when toJson runs, and the fixed act_type
 * term, with no misc data.
 */
package com.priverix.feature.clientlog.event;

import com.priverix.common.util.ProfileDateFormatter;

public class TermEvent implements LogEvent {

	@Override
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"act_time\":").append(ProfileDateFormatter.currentUnixTime()).append(",");
		sb.append("\"act_type\":\"term\"");
		sb.append("}");
		return sb.toString();
	}
}
