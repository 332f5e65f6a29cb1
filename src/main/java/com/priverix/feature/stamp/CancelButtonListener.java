/*
 * Cancels a running stamp download by raising the task's cancelled flag, which later progress
 * callbacks and downloadStamp check, and by clearing downloading.
 */
package com.priverix.feature.stamp;

import android.view.View;

class CancelButtonListener implements View.OnClickListener
{
    final StampDownloadTask task;
    
    CancelButtonListener(final StampDownloadTask task) {
        this.task = task;
    }
    
    @Override
    public void onClick(final View view) {
        this.task.cancelled = true;
        this.task.activity.downloading = false;
    }
}
