/*
 * Timer task run 500 ms after a BaseActivity resumes. If ForegroundCheckTask had marked the app as
 * in background, it saves a FrontEvent: tagged push when the activity's intent carries a true
 * notification extra, and comeback otherwise. It then clears the flag either way.
 */
package com.priverix.base;

import android.content.Intent;

import com.priverix.MyApplication;
import com.priverix.feature.clientlog.ClientLogUploader;
import com.priverix.feature.clientlog.event.FrontEvent;

import java.util.TimerTask;

 /**
  * for async.
  *
  */
class ComebackTask extends TimerTask {

    final BaseActivity activity;

    /**
     * for restrict scope.
     */
    ComebackTask(BaseActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        if (MyApplication.inBackground) {
            Intent intent = activity.getIntent();
            if (intent.getBooleanExtra("notification", false)) {
                ClientLogUploader.getInstance().save(new FrontEvent("push"));
            } else {
                ClientLogUploader.getInstance().save(new FrontEvent("comeback"));
            }
        }
        MyApplication.inBackground = false;
    }
}
