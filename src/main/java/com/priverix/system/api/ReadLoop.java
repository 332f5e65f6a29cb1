/*
 * Runs on OnlineManager's read executor. When no open socket exists and isOnline holds, it
 * connects, logs in and passes each received line to receiveLine, stamping the activity time for
 * ReconnectThread.
 */
package com.priverix.system.api;

import java.io.BufferedReader;

/**
 * Reads push lines from the online socket.
 */
final class ReadLoop implements Runnable {
    @Override
    public void run() {
        if (OnlineManager.socket == null || OnlineManager.socket.isClosed()) {
            if (OnlineManager.isOnline()) {
                try {
                    BufferedReader reader = OnlineManager.connect();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        OnlineManager.setLastActivity(System.currentTimeMillis());
                        OnlineManager.receiveLine(line);
                    }
                } catch (Exception e) {
                    // reconnect or close below
                } finally {
                    // However the loop ends, whether by end of stream or any exception, a
                    // still-online manager schedules a reconnect; otherwise the connection is
                    // closed.
                    if (OnlineManager.isOnline()) {
                        OnlineManager.scheduleReconnect();
                    } else {
                        OnlineManager.closeConnection();
                    }
                }
            }
        }
    }
}
