/*
 * Unregisters an InviteResultListener from EventDispatcher after a login succeeds; it is posted
 * through a Handler so it runs outside the status callback.
 */
package com.priverix.feature.invite;

import com.priverix.feature.login.EventDispatcher;

class InviteCompleteRunnable implements Runnable {
    final InviteResultListener outer;

    InviteCompleteRunnable(InviteResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        EventDispatcher.removeStatusListener(outer);
    }
}
