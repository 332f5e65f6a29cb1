/*
 * Timer task run 500 ms after a BaseActivity pauses. It sets MyApplication.inBackground from the
 * visible-activity count and saves a BackgroundEvent when no screen is visible. ComebackTask later
 * reads and clears the same flag.
 */
package com.priverix.base;

import com.priverix.MyApplication;
import com.priverix.feature.clientlog.ClientLogUploader;
import com.priverix.feature.clientlog.event.BackgroundEvent;

import java.util.TimerTask;

/**
 * for async.
 *
 */
class ForegroundCheckTask extends TimerTask {

    final BaseActivity activity;

    /**
     * for restrict scope.
     */
    ForegroundCheckTask(BaseActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        MyApplication.inBackground = !MyApplication.hasVisibleActivity();
        if (MyApplication.inBackground) {
            ClientLogUploader.getInstance().save(new BackgroundEvent());
        }
    }
}
