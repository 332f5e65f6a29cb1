/*
 * Runnable that fires EventDispatcher.notifyFinish on whichever thread runs it, here the owner's
 * Handler thread.
 */
package com.priverix.feature.login;

class NotifySuccessTask implements Runnable {
    final PostLoginCallback callback;

    NotifySuccessTask(PostLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EventDispatcher.notifyFinish();
    }
}
