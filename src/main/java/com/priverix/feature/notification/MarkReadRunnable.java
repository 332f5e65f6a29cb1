package com.priverix.feature.notification;

import android.content.ContentValues;
import android.view.View;

import com.priverix.data.provider.TalkRoomContract;
import com.priverix.feature.talk.TalkRoomHelper;

/**
 *
 * Marks the talk room of the current popup notification as read,
 * hides the progress bar and resets the room's unread counter.
 *
 */
class MarkReadRunnable implements Runnable {

    /**
     * Holds the popup's progress bar and the send listener whose activity supplies the context and
     * content resolver.
     */
    final PopupSendCallback callback;

    MarkReadRunnable(PopupSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reads the static currentItem, which must be set when this runs. Uses the application
        // context so the helper does not keep the popup activity.
        new TalkRoomHelper(callback.sendListener.activity.getApplicationContext())
                .markRoomRead(PopupNotificationActivity.currentItem.talkRoomId);
        callback.progressBar.setVisibility(View.INVISIBLE);
        // Runs after the room is marked read, so the unread counter is zeroed only after that.
        clearUnreadCount();
    }

    private void clearUnreadCount() {
        // Reset the "new_receive_msg_count" field of the current talk room
        final ContentValues values = new ContentValues();
        values.put("new_receive_msg_count", 0);
        // The room id is passed as a selection argument, so only rows whose talk_room_id equals it
        // are updated.
        callback.sendListener.activity.getContentResolver().update(TalkRoomContract.talkUri,
                values,
                "talk_room_id=?",
                new String[] { PopupNotificationActivity.currentItem.talkRoomId });
    }
}
