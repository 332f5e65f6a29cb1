package com.priverix.feature.notification;

import android.support.v4.view.ai;

/**
 * Keeps the popup's arrows and header in step with the pager.
 */
class PopupPageChangeListener implements ai {
    final PopupNotificationActivity activity;

    PopupPageChangeListener(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the selected page index; the other two callbacks do nothing.
     */
    @Override
    public void a(int arg0) {
        activity.updateArrows(arg0);
    }

    @Override
    public void a(int arg1, float arg2, int arg3) {
    }

    @Override
    public void b(int arg0) {
    }
}
