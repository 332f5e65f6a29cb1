/*
 * A three-value status (SENDING, ERROR, COMPLETED) with no fields or methods attached.
 */
package com.priverix.data.provider;

public enum SendStatus {
	SENDING, ERROR, COMPLETED;
}
