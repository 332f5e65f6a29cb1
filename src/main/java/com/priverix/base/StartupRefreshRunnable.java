/*
 * Unregisters the owning startup listener from the event dispatcher; posted after a successful
 * login.
 */
package com.priverix.base;

import com.priverix.feature.login.EventDispatcher;

class StartupRefreshRunnable implements Runnable {
	final StartupListener owner;

	StartupRefreshRunnable(StartupListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// 要求を受け取るオブジェクトを解除
		EventDispatcher.removeStatusListener(owner);
	}
}
