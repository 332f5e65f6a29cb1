/*
 * Receives event-bus notifications for ActionBarFragment and, whatever the event name or
 * arguments, posts a highlight refresh to the fragment's main-thread handler.
 */
package com.priverix.common.ui.widget;

import com.priverix.system.api.EventBusListener;

import java.util.Hashtable;

class NotificationEventListener extends EventBusListener {
    final ActionBarFragment fragment;

    NotificationEventListener(ActionBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String name, Hashtable args) {
        fragment.mainHandler.post(new NotificationRefreshRunnable(this));
    }
}
