/*
 * Seeds talk_room with random rows of room type "1". Each room id is two random longs joined by
 * ":", and user_ids is two random longs joined by ",".
 */
package com.priverix.feature.setting;

import android.database.DatabaseUtils;

class TalkRoomRowSeeder extends RandomRowSeeder
{
    final TalkRoomSeedClickListener owner;

    TalkRoomRowSeeder(TalkRoomSeedClickListener owner)
    {
        this.owner = owner;
    }

    // カラムインデックス保管用
    private int talkRoomIdColumn;
    private int roomTypeColumn;
    private int userIdsColumn;

    @Override
    public void bindColumnIndexes(DatabaseUtils.InsertHelper inserter)
    {
        talkRoomIdColumn = inserter.getColumnIndex("talk_room_id");
        roomTypeColumn = inserter.getColumnIndex("room_type");
        userIdsColumn = inserter.getColumnIndex("user_ids");
    }

    @Override
    public String getTableName()
    {
        return "talk_room";
    }

    @Override
    public void bindValues(DatabaseUtils.InsertHelper inserter)
    {
        // This gives ids such as "-42:17", the colon form that VoiceHistoryRowSeeder splits into
        // sender and display user ids.
        inserter.bind(talkRoomIdColumn, random.nextLong() + ":" + random.nextLong());
        // room_type is bound as the string "1" for every row.
        inserter.bind(roomTypeColumn, "1");
        inserter.bind(userIdsColumn, random.nextLong() + "," + random.nextLong());
    }
}
