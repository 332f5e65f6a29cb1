/*
 * Reacts to a completed popup reply by showing a centred toast on the popup activity. After 100 ms
 * it runs a MarkReadRunnable, built from this callback, on the given handler.
 */
package com.priverix.feature.notification;

import android.os.Handler;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.feature.talk.SendCompletionListener;

class PopupSendCallback implements SendCompletionListener {
    final PopupSendListener sendListener;
    final ProgressBar progressBar;
    /**
     * The same handler that was passed to the message sender, reused here to schedule the delayed
     * step.
     */
    final Handler handler;

    PopupSendCallback(PopupSendListener sendListener, ProgressBar progressBar, Handler handler) {
        this.sendListener = sendListener;
        this.progressBar = progressBar;
        this.handler = handler;
    }

    @Override
    public void onSent() {
        Toast toast = Toast.makeText(sendListener.activity,
                CommonUtils.getAppString(R.string.popup_notification_send_complete),
                Toast.LENGTH_SHORT);
        // A y offset of -120 raises the toast above the exact centre.
        toast.setGravity(Gravity.CENTER, 0, -120);
        toast.show();

        Runnable markRead = new MarkReadRunnable(this);
        handler.postDelayed(markRead, 100);
    }
}
