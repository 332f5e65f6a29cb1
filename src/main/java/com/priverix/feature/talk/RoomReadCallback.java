package com.priverix.feature.talk;

import android.content.ContentValues;
import android.content.Context;

import com.priverix.data.provider.MessagesContract;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * TalkRoomHelper.markRoomRead の read_msg の結果。成功したメッセージの未読を解除する。
 */
class RoomReadCallback extends HashtableCallback {

    final Context context;
    final ArrayList<Hashtable> messages;

    RoomReadCallback(Context context, ArrayList<Hashtable> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public void onResult(Hashtable results) {
        if (ApiClient.isStatusOk(results)) {
            ContentValues values = new ContentValues();
            values.putNull("msg_read_unread");
            for (Hashtable message : messages) {
                context.getContentResolver().update(MessagesContract.contentUri, values, "msg_id=?",
                        new String[]{ (String) message.get("msg_id") });
            }
        }
    }
}
