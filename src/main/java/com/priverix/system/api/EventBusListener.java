/*
 * Default listener: onEvent does nothing, delivery is inline, and the listener stays registered.
 * Subclasses override these methods to change how EventBus treats them.
 */
package com.priverix.system.api;

import java.util.Hashtable;

public class EventBusListener {

	public void onEvent(final String name, final Hashtable extras) {
	}

	public boolean isOneShot() {
		return false;
	}

	public boolean isMainThread() {
		return false;
	}

}
