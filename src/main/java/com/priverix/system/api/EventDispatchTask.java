/*
 * Runnable that EventBus posts to the main handler to call a listener's onEvent later. It passes
 * the captured name and the same extras Hashtable that dispatch received.
 */
package com.priverix.system.api;

import java.util.Hashtable;

final class EventDispatchTask implements Runnable {
    final EventBusListener listener;
    final String name;
    final Hashtable extras;

    EventDispatchTask(EventBusListener listener, String name, Hashtable extras) {
        this.listener = listener;
        this.name = name;
        this.extras = extras;
    }

    public void run() {
        this.listener.onEvent(this.name, this.extras);
    }
}
