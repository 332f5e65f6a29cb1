/*
 * Waits one second, then refreshes the connect key only if this thread is still the latest one
 * scheduled, so quick reschedules collapse into one request.
 */
package com.priverix.system.api;

/**
 * Scheduled refresh of the online connect key.
 */
final class ConnectKeyRefreshThread extends Thread {
    ConnectKeyRefreshThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ie) {
            // continue refresh
        }

        if (this == OnlineManager.refreshThread) {
            OnlineManager.refreshConnectKey();
        }
    }
}
