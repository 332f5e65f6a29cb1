/*
 * Hands remote search results to the owning handler's listener, wrapping the list of row maps in a
 * cursor over the handler's column names.
 */
package com.priverix.feature.media;

import java.util.List;

class DeliverResultRunnable implements Runnable {

    final NameSearchResponseHandler owner;
    final List results;

    DeliverResultRunnable(NameSearchResponseHandler owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        owner.listener.onResult(new ListCursor(owner.columns, results));
    }

}
