/*
 * Seeds the messages table with random text messages. Column indexes are looked up once, then each
 * bindValues call fills one row.
 */
package com.priverix.feature.setting;

import android.database.DatabaseUtils;

import com.priverix.data.provider.MessageType;
import com.priverix.data.provider.SendStatus;

class MessageRowSeeder extends RandomRowSeeder
{
    final DebugInsertClickListener owner;

    MessageRowSeeder(DebugInsertClickListener owner)
    {
        this.owner = owner;
    }

    // カラムインデックス保管用
    private int uuidColumn, talkRoomIdColumn, msgIdColumn;
    private int sendUserColumn, sendDateColumn, sendStatusColumn;
    private int msgTypeColumn, contentColumn;

    @Override
    public void bindColumnIndexes(DatabaseUtils.InsertHelper inserter)
    {
        uuidColumn = inserter.getColumnIndex("uuid");
        talkRoomIdColumn = inserter.getColumnIndex("talk_room_id");
        msgIdColumn = inserter.getColumnIndex("msg_id");
        sendUserColumn = inserter.getColumnIndex("send_user");
        sendDateColumn = inserter.getColumnIndex("send_date");
        sendStatusColumn = inserter.getColumnIndex("send_st");
        msgTypeColumn = inserter.getColumnIndex("msg_type");
        contentColumn = inserter.getColumnIndex("content");
    }

    @Override
    public String getTableName()
    {
        return "messages";
    }

    @Override
    public void bindValues(DatabaseUtils.InsertHelper inserter)
    {
        // The uuid, room id, message id, sender and send date are independent random longs, so
        // rows point at no real room or user and send_date may be negative.
        inserter.bind(uuidColumn, random.nextLong());
        inserter.bind(talkRoomIdColumn, random.nextLong());
        inserter.bind(msgIdColumn, random.nextLong());
        inserter.bind(sendUserColumn, random.nextLong());
        inserter.bind(sendDateColumn, random.nextLong());
        // The status is stored as the string form of the COMPLETED enum, so every seeded row
        // carries that status.
        inserter.bind(sendStatusColumn, SendStatus.COMPLETED.toString());
        // msg_type uses the TEXT type's value, which matches the random 64-letter content bound
        // next.
        inserter.bind(msgTypeColumn, MessageType.TEXT.value);
        inserter.bind(contentColumn, randomString(64));
    }
}
