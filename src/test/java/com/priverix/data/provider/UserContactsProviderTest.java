package com.priverix.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.priverix.feature.contact.IndexRecord;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserContactsProviderTest {

    private Map user(String userId, String entryId, String familyName, String lastDate) {
        Map map = new HashMap();
        map.put("user_id", userId);
        map.put("entry_id", entryId);
        map.put("family_name", familyName);
        map.put("friend_type", "2");
        map.put("user_st", "2");
        map.put("last_date", lastDate);
        return map;
    }

    @Test
    public void usersAreUpsertedByIdAndOnlyNewerDataWins() {
        Context context = RuntimeEnvironment.getApplication();
        ContactStore.insertUser(context, user("660101", "660501", "Sato", "10"));
        ContactStore.insertUser(context, user("660102", null, "Abe", "10"));
        // newer data for 101 replaces the name, older data for 102 is ignored
        ContactStore.insertUser(context, user("660101", "660501", "Suzuki", "20"));
        ContactStore.insertUser(context, user("660102", null, "Old", "5"));

        assertEquals("Suzuki", ContactStore.findByEntryId(context, "660501").get("family_name"));
        Cursor c = ContactStore.queryByUserIds(context, "660101,660102", "user_id");
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals("Abe", c.getString(c.getColumnIndex("family_name")));
        c.close();
        assertNull(ContactStore.findByEntryId(context, "660999"));
    }

    @Test
    public void phoneRowsAreUpsertedThroughTheContactsProvider() {
        Context context = RuntimeEnvironment.getApplication();
        IndexRecord rec = new IndexRecord();
        rec.id = 6607;
        rec.contactId = 66070;
        rec.key = "0901234";
        ContactsDao dao = new ContactsDao(context);
        assertEquals(1, dao.insertPhones(context, Arrays.asList(rec)));
        rec.key = "0905678";
        assertEquals(1, dao.insertPhones(context, Arrays.asList(rec)));

        Cursor c = context.getContentResolver().query(CommContactsContract.TEL_URI,
                new String[] { "_ID", "number" }, "contact_id = ?", new String[] { "66070" }, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("0905678", c.getString(1));
        c.close();
    }
}
