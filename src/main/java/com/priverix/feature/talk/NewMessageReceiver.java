/*
 * Receives new-message broadcasts for the talk screen. When the user has scrolled up and the
 * message belongs to this room, it prepares a short preview. The message id from the intent is
 * looked up in the messages provider, then the sender is fetched through UserInfoCache with
 * LastMessageLoadTask as the callback, which leads on to LastMessagePreviewUpdater.
 */
package com.priverix.feature.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.UserInfoCache;

class NewMessageReceiver extends BroadcastReceiver {
    final TalkActivity activity;

    NewMessageReceiver(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // If the list view has not been created yet, the broadcast is ignored.
        if (activity.listView != null) {
            // Counts the rows below the last visible one. For example, with 50 rows and position
            // 49 visible the count is 0 and no preview appears; with position 40 visible it is 9.
            int darkCells = activity.listView.getCount() - 1 - activity.listView.getLastVisiblePosition();
            // 最下部が表示されている場合はプレビューを出さない
            if (darkCells == 0) {
                return;
            }
            String msgId = intent.getStringExtra("msg_id");
            // Only the first matching row is read. An unknown id returns early, and the finally
            // block closes the cursor on both paths.
            Cursor cursor = activity.getContentResolver().query(MessagesContract.contentUri, null, "msg_id=?", new String[]{msgId}, null);
            String senderUser;
            String msgType;
            String content;
            String roomId;
            try {
                if (!cursor.moveToNext()) {
                    return;
                }
                senderUser = cursor.getString(cursor.getColumnIndex("send_user"));
                msgType = cursor.getString(cursor.getColumnIndex("msg_type"));
                content = cursor.getString(cursor.getColumnIndex("content"));
                roomId = cursor.getString(cursor.getColumnIndex("talk_room_id"));
            } finally {
                cursor.close();
            }
            // activity.talkRoomId is the object equals is called on, so it must be non-null;
            // messages from other rooms, or with a null roomId, are ignored.
            if (activity.talkRoomId.equals(roomId)) {
                final UserInfoCache provider = new UserInfoCache(context);
                provider.fetchUsers(senderUser, new LastMessageLoadTask(this, provider, senderUser, msgType, context, content));
            }
        }
    }
}
