/*
 * Profile view event with act_time, taken when toJson runs, and target_user_id at top level rather
 * than under a misc object.
 */
package com.priverix.feature.clientlog.event;

import com.priverix.common.util.ProfileDateFormatter;

public class ProfileViewEvent implements LogEvent {

	private String targetUserId;

	public ProfileViewEvent(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	@Override
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"act_time\":").append(ProfileDateFormatter.currentUnixTime()).append(",");
		sb.append("\"act_type\":\"prof_view\",");
		sb.append("\"target_user_id\":").append(targetUserId);
		sb.append("}");
		return sb.toString();
	}
}
