package com.priverix.system.api;

/**
 * Resets the online connection on a background thread.
 */
final class RefreshThread extends Thread {
    RefreshThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        // Closes, then queues a read loop, which reconnects only while still online.
        OnlineManager.resetConnection();
    }
}
