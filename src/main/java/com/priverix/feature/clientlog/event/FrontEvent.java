/*
 * Event recording that the app came to the front, with the given route placed under misc; the JSON
 * is built by hand and act_time is taken when toJson runs.
 */
package com.priverix.feature.clientlog.event;

import com.priverix.common.util.ProfileDateFormatter;

public class FrontEvent implements LogEvent {

	private String route;

	public FrontEvent(String route) {
		this.route = route;
	}

	@Override
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"act_time\":").append(ProfileDateFormatter.currentUnixTime()).append(",");
		sb.append("\"act_type\":\"front\",");
		sb.append("\"misc\": {");
		sb.append("\"route\": \"").append(route).append("\"");
		sb.append("}");
		sb.append("}");
		return sb.toString();
	}
}
