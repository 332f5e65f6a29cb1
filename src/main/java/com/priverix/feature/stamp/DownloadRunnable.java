/*
 * Runs downloadStamp on the worker thread that RequestCallback starts, then clears the activity's
 * downloading flag. downloadStamp catches every Throwable, so this reset runs after success,
 * failure or cancel.
 */
package com.priverix.feature.stamp;

import java.util.Hashtable;

class DownloadRunnable implements Runnable
{
    final RequestCallback callback;
    final Hashtable params;
    
    DownloadRunnable(final RequestCallback callback, final Hashtable params) {
        this.callback = callback;
        this.params = params;
    }
    
    @Override
    public void run() {
        this.callback.task.downloadStamp(this.params);
        this.callback.task.activity.downloading = false;
    }
}
