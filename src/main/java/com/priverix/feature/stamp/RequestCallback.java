/*
 * Receives the stamp_buy response and passes it to a new thread, so the download and unzip in
 * downloadStamp run off the callback's thread.
 */
package com.priverix.feature.stamp;

import java.util.Hashtable;

import com.priverix.system.api.HashtableCallback;

class RequestCallback extends HashtableCallback
{
    final StampDownloadTask task;
    
    RequestCallback(final StampDownloadTask task) {
        this.task = task;
    }
    
    @Override
    public void onResult(final Hashtable hashtable) {
        new Thread(new DownloadRunnable(this, hashtable)).start();
    }
}
