/*
 * Runs one second after a feed response to clear the manager's syncing flag and decide whether to
 * fetch again.
 */
package com.priverix.feature.feed;

import org.json.JSONArray;

class FeedRetryTask implements Runnable {
    final FeedFetchCallback callback;
    final JSONArray response;

    FeedRetryTask(FeedFetchCallback callback_, JSONArray response_) {
        this.callback = callback_;
        this.response = response_;
    }

    @Override
    public void run() {
        // The flag is cleared first so that the fetchFeed calls below are sent instead of being
        // counted as pending.
        callback.owner.syncing = false;

        // A full page, such as 3 items for a count of 3, triggers another fetch; a short page
        // fetches again only by spending one queued refresh.
        if (response.length() == callback.count) {
            callback.owner.fetchFeed(callback.context, callback.count);
        } else {
            if (callback.owner.pendingRefreshCount > 0) {
                callback.owner.pendingRefreshCount--;
                callback.owner.fetchFeed(callback.context, callback.count);
            }
        }
    }
}
