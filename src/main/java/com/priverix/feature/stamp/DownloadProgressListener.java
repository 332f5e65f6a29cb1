/*
 * Relays download progress to the task's progress bar and stops the download by throwing once the
 * user has cancelled.
 */
package com.priverix.feature.stamp;

import app.util.ProgressListener;

class DownloadProgressListener extends ProgressListener
{
    final StampDownloadTask task;
    
    DownloadProgressListener(final StampDownloadTask task) {
        this.task = task;
    }
    
    @Override
    public void onProgress(final int n) {
        // A progress callback after a cancel throws; downloadStamp also rechecks the flag after
        // unzipping, so its cleanup runs either way.
        if (this.task.cancelled) {
            throw new RuntimeException("user cancel");
        }
        // About half the callbacks are skipped at random. The rest scale n into 0–90 of the bar:
        // n=50 with lastTime=200 gives 22, leaving 90–100 for the later steps.
        if (Math.random() < 0.5) {
            this.task.progressBar.setProgress((int)(n * 90 / this.lastTime));
        }
    }
}
