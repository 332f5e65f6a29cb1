/*
 * Stores one voice-talk history row from a message Hashtable through the content provider, unless
 * the message's talk room is hidden. The row's display user is the other party, derived from the
 * current user's id and the talk_id.
 */
package com.priverix.feature.voice_talk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.VoiceTalkHistoryContract;
import com.priverix.feature.talk.TalkRoomHelper;

import java.util.Hashtable;

public class TalkHistoryWriter {

    private Context context;

    public TalkHistoryWriter(Context context) {
        this.context = context;
    }

    public void insertHistory(Hashtable data) {
        TalkRoomHelper talkRoomHelper = new TalkRoomHelper(context);

        if (talkRoomHelper.isHiddenRoom((String) data.get("talk_id"))) {
            return;
        }

        // Assumes the current-user query returns at least one row, since the cursor is read at its
        // first row.
        Cursor user = ContactStore.queryCurrentUser(context);
        user.moveToFirst();
        String myId = user.getString(user.getColumnIndex("user_id"));
        String otherId = CommonUtils.getOtherUserId(myId, (String)data.get("talk_id"));

        ContentValues values = new ContentValues();
        values.put("send_user_id", (String) data.get("send_user"));
        values.put("display_user_id", otherId);
        values.put("talk_id", (String) data.get("talk_id"));
        // msg_type and send_date must be numeric strings, or Long.parseLong throws and nothing is
        // inserted.
        values.put("msg_type", Long.parseLong((String) data.get("msg_type")));
        values.put("talk_date", Long.parseLong((String) data.get("send_date")));
        // An empty call_sec or talk_sec is stored as 0 rather than parsed.
        if (CommonUtils.isEmpty((String) data.get("call_sec"))) {
            values.put("call_sec", 0L);
        } else {
            values.put("call_sec", Long.parseLong((String) data.get("call_sec")));
        }

        if (CommonUtils.isEmpty((String) data.get("talk_sec"))) {
            values.put("talk_sec", 0L);
        } else {
            values.put("talk_sec", Long.parseLong((String) data.get("talk_sec")));
        }

        context.getContentResolver().insert(VoiceTalkHistoryContract.CONTENT_URI, values);
    }

}
