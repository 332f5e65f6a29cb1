/*
 * Seeds voice_talk_history with random call records tied to existing talk rooms. bindColumnIndexes
 * also loads the room ids once, and each bindValues call picks one of them at random.
 */
package com.priverix.feature.setting;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.priverix.data.provider.TalkRoomContract;

import java.util.ArrayList;
import java.util.List;

class VoiceHistoryRowSeeder extends RandomRowSeeder
{
    final VoiceHistorySeedClickListener owner;

    VoiceHistoryRowSeeder(VoiceHistorySeedClickListener owner)
    {
        this.owner = owner;
    }

    // カラムインデックス保管用
    private int talkIdColumn;
    private int sendUserIdColumn, displayUserIdColumn;
    private int msgTypeColumn, talkSecColumn;
    private int callSecColumn, talkDateColumn;

    @Override
    public void bindColumnIndexes(DatabaseUtils.InsertHelper inserter)
    {
        talkIdColumn = inserter.getColumnIndex("talk_id");
        sendUserIdColumn = inserter.getColumnIndex("send_user_id");
        displayUserIdColumn = inserter.getColumnIndex("display_user_id");
        msgTypeColumn = inserter.getColumnIndex("msg_type");
        talkSecColumn = inserter.getColumnIndex("talk_sec");
        callSecColumn = inserter.getColumnIndex("call_sec");
        talkDateColumn = inserter.getColumnIndex("talk_date");

        // 既存の1対1トークルームIDを集める
        {
            // A room qualifies only with room_type "1" and a last_receive_msg_date other than "0";
            // the list is rebuilt on each bindColumnIndexes call.
            talkRoomIds = new ArrayList<String>();
            Cursor cur = owner.settingView.getContext().getContentResolver().query(
                    TalkRoomContract.talkUri,
                    null,
                    "last_receive_msg_date <> ? AND room_type = ?",
                    new String[] { "0", "1" },
                    null
            );
            while (cur.moveToNext())
            {
                talkRoomIds.add(cur.getString(cur.getColumnIndex("talk_room_id")));
            }
            cur.close();
        }
    }

    /**
     * This list is filled in bindColumnIndexes, so that call must come before any bindValues.
     */
    private List talkRoomIds;

    @Override
    public String getTableName()
    {
        return "voice_talk_history";
    }

    @Override
    public void bindValues(DatabaseUtils.InsertHelper inserter)
    {
        // If no room qualifies, the list is empty and nextInt(0) throws IllegalArgumentException.
        String roomId = (String) talkRoomIds.get(random.nextInt(talkRoomIds.size()));
        // Ids are expected in the form "a:b"; for example, "12:34" gives sender 12 and display
        // user 34. An id without ":" makes elm[1] throw.
        String[] elm = roomId.split(":");
        inserter.bind(talkIdColumn, roomId);
        inserter.bind(sendUserIdColumn, elm[0]);
        inserter.bind(displayUserIdColumn, elm[1]);
        inserter.bind(msgTypeColumn, 30001);
        // talk_sec and call_sec can be any int, including negatives, and are drawn independently.
        inserter.bind(talkSecColumn, random.nextInt());
        inserter.bind(callSecColumn, random.nextInt());
        inserter.bind(talkDateColumn, random.nextLong());
    }
}
