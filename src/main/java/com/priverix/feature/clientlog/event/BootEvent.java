/*
 * Boot event as hand-built JSON holding act_time, taken when toJson runs, and the fixed act_type
 * boot, with no misc data.
 */
package com.priverix.feature.clientlog.event;

import com.priverix.common.util.ProfileDateFormatter;

public class BootEvent implements LogEvent {

	@Override
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"act_time\":").append(ProfileDateFormatter.currentUnixTime()).append(",");
		sb.append("\"act_type\":\"boot\"");
		sb.append("}");
		return sb.toString();
	}
}
