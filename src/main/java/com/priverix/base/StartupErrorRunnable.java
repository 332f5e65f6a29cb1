/*
 * Unregisters the owning startup listener from the event dispatcher when run.
 */
package com.priverix.base;

import com.priverix.feature.login.EventDispatcher;

class StartupErrorRunnable implements Runnable {
	final StartupListener owner;

	StartupErrorRunnable(StartupListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// 要求を受け取るオブジェクトを解除
		EventDispatcher.removeStatusListener(owner);
	}
}
