/*
 * Refreshes the stamp shop badge on the talk activity, reached through the callback;
 * TalkNotifyCallback posts it to the main looper.
 */
package com.priverix.feature.talk;

class PostRefreshRunnable implements Runnable {

    final TalkNotifyCallback callback;

    PostRefreshRunnable(TalkNotifyCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.updateStampShopBadge();
    }

}
