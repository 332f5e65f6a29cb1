package com.priverix.system.api;

/**
 * Triggers timeout handling for a pending API request.
 */
final class TimeoutThread extends Thread {
    private final String requestId;

    TimeoutThread(String name, String requestId) {
        super(name);
        this.requestId = requestId;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(OnlineManager.timeoutMs);
        } catch (InterruptedException ie) {
            // continue timeout handling
        }
        // An interrupt ends the wait early, but the timeout is still handled. If the request
        // already completed, nothing happens.
        OnlineManager.handleTimeout(requestId);
    }
}
