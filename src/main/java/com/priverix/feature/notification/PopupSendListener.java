/*
 * Sends the reply typed in the popup to the current item's talk room. An empty field does nothing.
 * Otherwise it shows the progress bar and hands the text to TalkMessageSender with a
 * PopupSendCallback and a Handler created on the clicking thread. The field is cleared right away,
 * without waiting for the send to finish.
 */
package com.priverix.feature.notification;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.priverix.R;
import com.priverix.feature.talk.TalkMessageSender;

class PopupSendListener implements View.OnClickListener {
    final PopupNotificationActivity activity;

    PopupSendListener(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final EditText contentEditText = (EditText) activity.findViewById(R.id.popup_notification_edit);

        if (contentEditText.getText().length() == 0) {
            return;
        } else {
            final ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.popup_notification_send_progress);
            progressBar.setVisibility(View.VISIBLE);

            // The Editable is cast to SpannableStringBuilder, and toString turns it into plain
            // text.
            final String content = ((SpannableStringBuilder) contentEditText.getText()).toString();
            Handler handler = new Handler();
            final PopupSendCallback callback = new PopupSendCallback(this, progressBar, handler);
            TalkMessageSender.sendText(
                    callback, activity.getApplicationContext(), handler,
                    PopupNotificationActivity.currentItem.talkRoomId, content);

            // Clearing fires PopupTextWatcher, which saves an empty draft and shows the disabled
            // send button.
            contentEditText.setText(null);
        }
    }
}
