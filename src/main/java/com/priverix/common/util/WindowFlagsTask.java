/*
 * Window-flag task that UiHelper.scheduleWindowFlags posts four times; each run forces the
 * activity's window out of full screen.
 */
package com.priverix.common.util;

import android.app.Activity;
import android.view.WindowManager;

final class WindowFlagsTask implements Runnable {
    final Activity activity;

    WindowFlagsTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Leave full screen mode so the status bar shows
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
