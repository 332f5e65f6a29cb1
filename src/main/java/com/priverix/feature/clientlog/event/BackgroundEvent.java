/*
 * Boot-time-free background event: JSON with only act_time, taken when toJson runs, and the fixed
 * act_type background.
 */
package com.priverix.feature.clientlog.event;

import com.priverix.common.util.ProfileDateFormatter;

public class BackgroundEvent implements LogEvent {
	@Override
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"act_time\":").append(ProfileDateFormatter.currentUnixTime()).append(",");
		sb.append("\"act_type\":\"background\"");
		sb.append("}");
		return sb.toString();
	}
}
