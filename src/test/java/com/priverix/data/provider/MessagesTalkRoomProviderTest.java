package com.priverix.data.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesTalkRoomProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Cursor query(android.net.Uri uri, String[] projection, String where, String arg) {
        Cursor c = resolver.query(uri, projection, where, new String[] { arg }, null);
        c.moveToFirst();
        return c;
    }

    @Test
    public void talkRoomsAreUpsertedAndUnreadCountsAdded() {
        ContentValues room = new ContentValues();
        room.put("talk_room_id", "77:78");
        room.put("room_title", "first");
        resolver.insert(TalkRoomContract.upsertUri, room);
        room.put("room_title", "second");
        resolver.insert(TalkRoomContract.talkUri, room);

        ContentValues increase = new ContentValues();
        increase.put("new_receive_msg_count_increase", 2L);
        resolver.update(TalkRoomContract.talkUri, increase, "talk_room_id = ?", new String[] { "77:78" });
        increase.put("new_receive_msg_count_increase", 3L);
        resolver.update(TalkRoomContract.talkUri, increase, "talk_room_id = ?", new String[] { "77:78" });

        Cursor c = query(TalkRoomContract.talkUri, new String[] { "room_title", "new_receive_msg_count" },
                "talk_room_id = ?", "77:78");
        assertEquals(1, c.getCount());
        assertEquals("second", c.getString(0));
        assertEquals(5, c.getInt(1));
        c.close();
    }

    @Test
    public void aSentMessageIsMergedWithItsServerCopy() {
        ContentValues sending = new ContentValues();
        sending.put("uuid", "u-7701");
        sending.put("talk_room_id", "77:78");
        sending.put("content", "hello");
        sending.put("send_st", SendStatus.SENDING.toString());
        sending.put("msg_type", MessageType.TEXT.value);
        resolver.insert(MessagesContract.contentUri, sending);

        ContentValues ack = new ContentValues();
        ack.put("msg_id", "77900");
        ack.put("send_st", SendStatus.COMPLETED.toString());
        assertEquals(1, resolver.update(MessagesContract.contentUri, ack, "uuid = ?", new String[] { "u-7701" }));

        // the same message arriving from the server updates the row instead of adding one
        ContentValues fromServer = new ContentValues();
        fromServer.put("msg_id", "77900");
        fromServer.put("talk_room_id", "77:78");
        fromServer.put("content", "hello");
        fromServer.put("msg_read", 1);
        resolver.insert(MessagesContract.contentUri, fromServer);

        Cursor c = query(MessagesContract.contentUri, new String[] { "uuid", "send_st", "msg_read" },
                "talk_room_id = ?", "77:78");
        assertEquals(1, c.getCount());
        assertEquals("u-7701", c.getString(0));
        assertEquals("COMPLETED", c.getString(1));
        assertEquals(1, c.getInt(2));
        c.close();
    }

    @Test
    public void imageDataIsSharedByMediaIdAndEditableThroughItsProvider() {
        ContentValues image = new ContentValues();
        image.put("msg_id", "77950");
        image.put("talk_room_id", "77:79");
        image.put("msg_type", MessageType.IMAGE.value);
        image.put("media_id", "m-7701");
        image.put("image_url", "http://localhost/i.jpg");
        resolver.insert(MessagesContract.contentUri, image);

        ContentValues caption = new ContentValues();
        caption.put("caption", "at the sea");
        assertEquals(1, resolver.update(ImageDataContract.contentUri, caption, "media_id = ?", new String[] { "m-7701" }));

        Cursor c = query(MessagesContract.contentUri, new String[] { "msg_id", "image_url", "caption" },
                "talk_room_id = ?", "77:79");
        assertEquals(1, c.getCount());
        assertEquals("http://localhost/i.jpg", c.getString(1));
        assertEquals("at the sea", c.getString(2));
        c.close();
        c = query(ImageDataContract.contentUri, new String[] { "image_url" }, "media_id = ?", "m-7701");
        assertEquals("http://localhost/i.jpg", c.getString(0));
        c.close();
    }
}
