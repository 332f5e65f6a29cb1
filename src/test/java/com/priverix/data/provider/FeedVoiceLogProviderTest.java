package com.priverix.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedVoiceLogProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri feed(long id, int type, long postDate) {
        ContentValues v = new ContentValues();
        v.put("feed_id", String.valueOf(id));
        v.put("feed_type", type);
        v.put("post_date", postDate);
        v.put("content", "{\"from_user_id\":\"1\"}");
        return resolver.insert(FeedUris.feedUri, v);
    }

    @Test
    public void feedKeepsOneRowPerIdAndListsTheShownTypes() {
        resolver.delete(FeedUris.feedUri, null, null);
        feed(10, 0, 100);
        feed(11, 3, 200);
        feed(12, 7, 300);
        assertNull(feed(12, 7, 300));

        Cursor latest = resolver.query(FeedUris.feedUri, null, null, null, "feed_id desc limit 1");
        latest.moveToFirst();
        assertEquals("12", latest.getString(latest.getColumnIndex("feed_id")));
        latest.close();

        Cursor shown = resolver.query(FeedUris.CONTENT_URI, null, FeedUris.getSelection(),
                FeedUris.getSelectionArgs(), "post_date DESC");
        assertEquals(2, shown.getCount());
        shown.close();
    }

    @Test
    public void voiceTalkHistoryIsStoredUpdatedAndDeleted() {
        ContentValues v = new ContentValues();
        v.put("send_user_id", "3");
        v.put("talk_id", "88:99");
        v.put("display_user_id", "20");
        v.put("status", 0);
        v.put("talk_sec", 42);
        v.put("talk_date", 1400000000L);
        resolver.insert(VoiceTalkHistoryContract.CONTENT_URI, v);

        ContentValues status = new ContentValues();
        status.put("status", 2);
        assertEquals(1, resolver.update(VoiceTalkHistoryContract.CONTENT_URI, status, "talk_id = ?", new String[] { "88:99" }));
        Cursor c = resolver.query(VoiceTalkHistoryContract.CONTENT_URI, new String[] { "status", "talk_sec" },
                "talk_id = ?", new String[] { "88:99" }, null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        assertEquals(42, c.getInt(1));
        c.close();
        assertEquals(1, resolver.delete(VoiceTalkHistoryContract.CONTENT_URI, "talk_id = ?", new String[] { "88:99" }));
    }

    @Test
    public void clientLogRowsAreReadBackAtMost99AtATime() {
        resolver.delete(ClientLogContract.CONTENT_URI, null, null);
        for (int i = 0; i < 100; i++) {
            ContentValues v = new ContentValues();
            v.put("json", "{\"n\":" + i + "}");
            resolver.insert(ClientLogContract.CONTENT_URI, v);
        }
        Cursor c = resolver.query(ClientLogContract.CONTENT_URI, new String[] { "json" }, null, null, "_id");
        assertEquals(99, c.getCount());
        c.moveToFirst();
        assertEquals("{\"n\":0}", c.getString(0));
        c.close();
        assertEquals(100, resolver.delete(ClientLogContract.CONTENT_URI, null, null));
    }
}
