package com.priverix.system.api;

/**
 * Increments the online hold counter and resumes the connection if needed.
 */
final class RetainThread extends Thread {
    RetainThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        // The hold is added first, so resumeOrClose sees it and starts the read loop.
        OnlineManager.incrementHold();
        OnlineManager.resumeOrClose();
    }
}
