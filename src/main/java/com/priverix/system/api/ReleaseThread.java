package com.priverix.system.api;

/**
 * Decrements the online hold counter and releases the connection if unused.
 */
final class ReleaseThread extends Thread {
    ReleaseThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(OnlineManager.releaseDelayMs);
        } catch (InterruptedException ie) {
            // continue release
        }

        // A retain within releaseDelayMs keeps the count above zero, so the socket stays open
        // across short gaps.
        OnlineManager.decrementHold();
        OnlineManager.resumeOrClose();
    }
}
