/*
 * Contract for client log events: toJson returns the JSON text stored as one row.
 */
package com.priverix.feature.clientlog.event;

public interface LogEvent {
	String toJson();
}
