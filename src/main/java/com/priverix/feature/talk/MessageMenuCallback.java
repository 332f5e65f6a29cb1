/*
 * Acts on the choice made in a message's context menu. Index 0 resends through TalkMessageSender
 * by content type and marks the stored row as sending. Index 1 deletes the stored row, and index 2
 * only closes the menu. For a resend, MenuClearCallback clears the bubble's dialog tag when
 * sending completes; for delete and cancel the tag is cleared at once.
 */
package com.priverix.feature.talk;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.priverix.R;
import com.priverix.common.ui.widget.OnIndexSelectedListener;
import com.priverix.common.util.ProfileDateFormatter;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.MessageType;
import com.priverix.data.provider.SendStatus;
import com.priverix.data.storage.MediaStorage;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

class MessageMenuCallback implements OnIndexSelectedListener{
    /**
     * Created once per menu and shared by the three send calls.
     */
    private SendCompletionListener clearCallback;
    final TalkMessageMenuListener owner;
    final View anchorView;

    MessageMenuCallback(TalkMessageMenuListener owner,View targetView) {
        this.owner = owner;
        this.anchorView = targetView;
        clearCallback = new MenuClearCallback(this);
    }

    @Override
    public void onIndexSelected(int i) {
        switch (i) {
        case 0:
            if (owner.contentType.equals(MessageType.TEXT.value)) {
                TalkMessageSender.sendTextRequest(clearCallback,owner.talkFragment.context, owner.talkFragment.handler, owner.uuid, owner.messageBody, owner.text);

            } else if (owner.contentType.equals(MessageType.IMAGE.value)) {
                try {
                    // The stored file URI is converted to a file path and decoded to a bitmap.
                    // With a malformed URI no image request is sent.
                    Bitmap bitmap = BitmapFactory.decodeFile(new File(new URI(owner.fileUri)).getAbsolutePath());
                    TalkMessageSender.sendImageRequest(clearCallback,owner.talkFragment.context, owner.talkFragment.handler, owner.uuid, owner.messageBody, bitmap, owner.imageInfo, owner.recipients,
                            owner.mediaSender,owner.fileName);
                } catch (URISyntaxException e) {
                    // URI が不正な場合は無視
                }
            } else if (owner.contentType.equals(MessageType.STAMP.value)) {
                TalkMessageSender.sendStampRequest(clearCallback,owner.talkFragment.context, owner.talkFragment.handler, owner.uuid,
                        owner.messageBody, owner.stampId);
            }

            // Runs for every content type. The row matched by the message uuid gets a send_date of
            // the current Unix time plus MediaStorage.maxAge and the SENDING status.
            ContentValues values = new ContentValues();
            values.put("send_date", ProfileDateFormatter.currentUnixTime()
                    + MediaStorage.maxAge);
            values.put("send_st", SendStatus.SENDING.toString());
            owner.talkFragment.activity.getContentResolver().update(
                    MessagesContract.contentUri, values,
                    "uuid" + "=?", new String[] { owner.uuid });
            break;
        case 1:
            // The tag is cleared before the delete, so the bubble's menu is not left blocked.
            anchorView.setTag(R.id.TAG_VIEW_DIALOG, null);

            owner.talkFragment.activity.getContentResolver().delete(
                    MessagesContract.contentUri, "uuid" + "=?",
                    new String[] { owner.uuid });
            break;
        case 2:
            anchorView.setTag(R.id.TAG_VIEW_DIALOG, null);
            break;
        }
    }
}
