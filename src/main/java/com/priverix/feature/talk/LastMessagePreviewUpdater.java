/*
 * Shows a one-line preview of a newly arrived message above the talk list, then schedules
 * HideLastMessageTask to remove it. The message type picks a format string, which is filled with
 * the sender's display name (and, for the first type only, the message content). The text is
 * rendered with emoji, and the shared lastTimestamp deadline that the hide task checks is set.
 */
package com.priverix.feature.talk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.data.storage.MediaStorage;

import java.util.Map;

class LastMessagePreviewUpdater implements Runnable {
    final LastMessageLoadTask task;
    final Map userInfo;

    LastMessagePreviewUpdater(LastMessageLoadTask task, Map userInfo) {
        this.task = task;
        this.userInfo = userInfo;
    }

    public void run() {
        // Only the three type codes below produce text; any other code leaves showText null, so
        // nothing is shown or scheduled.
        String showText = null;
        if (task.msgType.equals("10000")) {
            String ofTextMessage = task.context.getResources().getString(R.string.talk_last_message_text);
            showText = String.format(ofTextMessage, userInfo.get("display_name"), task.content);
        } else if (task.msgType.equals("20000")) {
            String ofImageMessage = task.context.getResources().getString(R.string.talk_last_message_image);
            showText = String.format(ofImageMessage, userInfo.get("display_name"));
        } else if (task.msgType.equals("40000")) {
            String ofStampMessage = task.context.getResources().getString(R.string.talk_last_message_stamp);
            showText = String.format(ofStampMessage, userInfo.get("display_name"));
        }
        if (showText != null) {
            TextView messageText = (TextView) task.receiver.activity.findViewById(R.id.last_message_layout_text);
            // Multiplying thumbLimit by scaledDensity gives a pixel size that follows the user's
            // font scale, for example 20 at density 2.0 gives 40 px. This is passed as the maximum
            // size for emoji images.
            float maxTextSize = MediaStorage.thumbLimit * task.context.getResources().getDisplayMetrics().scaledDensity;
            messageText.setText(EmojiResources.buildEmojiText(task.context, showText, maxTextSize));
            task.receiver.activity.findViewById(R.id.last_message_layout).setVisibility(View.VISIBLE);
            // The deadline is 2500 ms ahead while the hide check runs 3500 ms later. A preview
            // shown at t=0 hides at t=3500, unless another preview at t=2000 moved the deadline to
            // 4500; then only the second task's check at 5500 hides it.
            task.receiver.activity.lastTimestamp = System.currentTimeMillis() + 2500L;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new HideLastMessageTask(this), 3500L);
        }
    }
}
