/*
 * Marker interface extending LogTarget without adding any members.
 */
package com.raldeza.engine;

public interface LogSink extends LogTarget {
}
