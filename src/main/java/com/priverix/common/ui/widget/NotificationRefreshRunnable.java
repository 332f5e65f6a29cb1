/*
 * Runs on the main looper, posted by NotificationEventListener, and recomputes the owning
 * fragment's action bar highlight.
 */
package com.priverix.common.ui.widget;

class NotificationRefreshRunnable implements Runnable {
    final NotificationEventListener listener;

    NotificationRefreshRunnable(NotificationEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshHighlight();
    }
}
