/*
 * Processes one pushed message inside an exclusive database transaction on the dispatch executor,
 * records timing, and throttles the executor when processing time builds up.
 */
package com.priverix.system.api;

import com.priverix.data.provider.Database;

import java.util.Hashtable;

/**
 * Handles a single inbound message payload.
 */
final class ReceiveTask implements Runnable {
    private final Hashtable message;

    ReceiveTask(Hashtable message) {
        this.message = message;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();

        try {
            Database.beginExclusive(OnlineManager.context);
            OnlineManager.processMessage(message);
        } finally {
            // The commit sits in finally so the exclusive transaction ends even if processMessage
            // throws.
            Database.commitExclusive(OnlineManager.context);
        }

        if (((String) message.get("type")).equals("msg")) {
            OnlineManager.msgCount++;
            OnlineManager.msgTimeMs += System.currentTimeMillis() - start;
        }

        OnlineManager.totalTimeMs += System.currentTimeMillis() - start;

        // Once accumulated time passes 100 ms, the thread sleeps that long and resets the total;
        // for example, runs of 60 ms and 50 ms reach 110 ms and cause a 110 ms pause.
        if (OnlineManager.totalTimeMs > 100) {
            try {
                Thread.sleep(OnlineManager.totalTimeMs);
            } catch (InterruptedException ignored) {
            }
            OnlineManager.totalTimeMs = 0;
        }
    }
}
