package com.priverix.system.api;

import java.util.Hashtable;

/**
 * Delivers one queued event on the main thread, with the same extras table every listener gets.
 */
final class EventDispatchTask implements Runnable {
    final EventBusListener listener;
    final String name;
    final Hashtable extras;

    EventDispatchTask(EventBusListener listener2, String name2, Hashtable extras2) {
        this.listener = listener2;
        this.name = name2;
        this.extras = extras2;
    }

    public void run() {
        this.listener.onEvent(this.name, this.extras);
    }
}
