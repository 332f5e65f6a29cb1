/*
 * Unregisters an InviteResultListener from EventDispatcher after a login error; it is posted
 * through a Handler so it runs outside the error callback.
 */
package com.priverix.feature.invite;

import com.priverix.feature.login.EventDispatcher;

class InviteFailedRunnable implements Runnable {
    final InviteResultListener outer;

    InviteFailedRunnable(InviteResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        EventDispatcher.removeStatusListener(outer);
    }
}
