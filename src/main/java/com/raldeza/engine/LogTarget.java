/*
 * Marker interface with no members; SoundLog implements it.
 */
package com.raldeza.engine;

public interface LogTarget {
}
