/*
 * Polls each second until no line has arrived for idleTimeoutMs, then restarts the connection only
 * if requests are still pending. It finally clears itself so scheduleReconnect can start a new
 * thread.
 */
package com.priverix.system.api;

/**
 * Waits for idle time and attempts reconnect if needed.
 */
final class ReconnectThread extends Thread {
    ReconnectThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            while (true) {
                long now = System.currentTimeMillis();

                // For example, with activity at 10000 and a 5000 ms timeout, the loop exits once
                // now passes 15000.
                if (OnlineManager.getLastActivity() + OnlineManager.idleTimeoutMs < now) {
                    break;
                }

                Thread.sleep(1000);
            }
        } catch (InterruptedException ignored) {
        }

        if (!OnlineManager.isPendingEmpty()) {
            OnlineManager.restartConnection();
            OnlineManager.setLastActivity(System.currentTimeMillis());
        }

        OnlineManager.setReconnectThread(null);
    }
}
