/*
 * Refreshes a talk room's last received message text only when the given message is still the
 * newest stored for that room, so a late update cannot overwrite a newer preview.
 */
package com.priverix.system.api;

import android.content.ContentValues;

import com.priverix.data.provider.MessageStore;
import com.priverix.data.provider.TalkRoomContract;

import java.util.Hashtable;
import java.util.Map;

class LastMessageUpdater implements Runnable {
    private final ApiClient client;
    private final String msgId;
    private final Hashtable message;
    private final String roomId;

    LastMessageUpdater(ApiClient client, String roomId, String msgId, Hashtable message) {
        this.client = client;
        this.roomId = roomId;
        this.msgId = msgId;
        this.message = message;
    }

    @Override
    public void run() {
        Map lastMessage = MessageStore.getLatestMessage(roomId);

        // A room with no stored messages, or whose latest message has a different msg_id, leaves
        // the room row unchanged.
        if (lastMessage == null || !msgId.equals(lastMessage.get("msg_id"))) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("last_receive_msg_content", (String) message.get("content"));
        ApiClient.appContext.getContentResolver().update(TalkRoomContract.talkUri, values,
                "talk_room_id=?", new String[]{roomId});
    }
}
