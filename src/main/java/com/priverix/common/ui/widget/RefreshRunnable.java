/*
 * Delayed task from RefreshReceiver that recomputes the fragment's action bar highlight when it
 * runs.
 */
package com.priverix.common.ui.widget;

class RefreshRunnable implements Runnable {
    final RefreshReceiver receiver;

    RefreshRunnable(RefreshReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.refreshHighlight();
    }
}
