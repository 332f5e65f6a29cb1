/*
 * Delayed task that hides the new-message preview once its display deadline has passed.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.R;

class HideLastMessageTask implements Runnable {
    final LastMessagePreviewUpdater owner;

    HideLastMessageTask(LastMessagePreviewUpdater owner) {
        this.owner = owner;
    }

    public void run() {
        // The preview sets lastTimestamp to now plus 2500 ms and posts this task 3500 ms later. If
        // a newer preview has moved the deadline past the current time, this run leaves the
        // preview shown.
        if (owner.task.receiver.activity.lastTimestamp < System.currentTimeMillis()) {
            owner.task.receiver.activity.findViewById(R.id.last_message_layout).setVisibility(View.GONE);
        }
    }
}
