/*
 * Sends the typed message for the current room. It rebuilds the text with emoji images turned into
 * tags, hands it to TalkMessageSender, then clears the field and closes any open pad.
 */
package com.priverix.feature.talk;

import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.util.CommonUtils;

class SendMessageClickListener implements View.OnClickListener {
    final TalkActivity activity;

    SendMessageClickListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        EditText editText = (EditText) activity.findViewById(R.id.talk_talk_edit);
        // Empty input sends nothing. In a one-to-one talk, a withdrawn partner also stops the send
        // once the toast is shown.
        if (editText.getText().length() == 0) {
            return;
        }
        if (!activity.isMultiTalk && CommonUtils.toastIfWithdrawnById(activity.targetUserId)) {
            return;
        }

        // The cast requires the field's text to be a SpannableStringBuilder, which is what lets
        // getSpans find the emoji images.
        SpannableStringBuilder inputString = (SpannableStringBuilder) editText.getText();
        String inputStr = inputString.toString();
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0,length = inputStr.length(); i < length; i++) {
            // Each character is checked for an ImageSpan. A character under one is replaced by the
            // span's decoded source in parentheses, so "hi" followed by an image whose source is
            // "a" becomes "hi(a)".
            ImageSpan[] imageSpans = inputString.getSpans(i, i + 1, ImageSpan.class);

            if (imageSpans.length > 0) {
                String emojiTag = "(" + CommonUtils.urlDecode(imageSpans[0].getSource()) + ")";
                strBuilder.append(emojiTag);
            } else {
                char c = inputStr.charAt(i);
                strBuilder.append(c);
            }

        }
        TalkMessageSender.sendText(null, activity.getApplicationContext(), activity.handler, activity.talkRoomId, strBuilder.toString());
        // After sending, the visible permission for the one-to-one partner is set to "1" through
        // TalkRoomHelper.
        new TalkRoomHelper(MyApplication.getInstance())
                .updateVisiblePermission(activity.targetUserId, "1");
        // The field is cleared only after the text has been read and sent.
        editText.setText(null);
        activity.hideCurrentPad();
    }
}
