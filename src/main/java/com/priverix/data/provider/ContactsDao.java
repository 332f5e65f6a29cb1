/*
 * Maintains the local contacts_phone, contacts_email and contacts_user tables. Reads, deletes and
 * flag updates run directly on the SQLite database from Database.writableDatabase. Upserts and
 * link updates go through the content resolver instead, bracketed by an insert on a TRANSACTION_
 * URI before and an insert on the matching COMMIT_ URI in a finally block. The updated column
 * holds UpdateState values; countUpdated and queryUpdatedUsers select rows above DELETED, that is
 * NEW and UPDATE. Methods that return a count use -1 for SQLException and, where a second catch
 * exists, -2 for any other exception.
 */
package com.priverix.data.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.priverix.MyApplication;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.contact.ContactDataReader;
import com.priverix.feature.contact.ContactName;
import com.priverix.feature.contact.IndexRecord;
import com.priverix.feature.contact.SortRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ContactsDao {
  private Context context;

  public ContactsDao(Context context) {
    this.context = context;
  }

  /**
   * Returns every phone row; the caller closes the cursor.
   */
  public Cursor queryPhones() {
    SQLiteDatabase database = Database.writableDatabase(context);
    String sqlStatement = "select * from contacts_phone";
    return database.rawQuery(sqlStatement, null);
  }

  /**
   * Upserts the phone records through the contacts provider in one transaction.
   *
   * @param context
   * @param records
   */
  public int insertPhones(Context context, List<IndexRecord> records) {
    ContentResolver resolver = context.getContentResolver();
    ContentValues values = null;
    int count = 0;
    resolver.insert(CommContactsContract.TRANSACTION_TEL_URI, null);
    try {
      // Each record's key and value go to the number and number_hash columns, along with its own
      // _ID and contact_id.
      for (IndexRecord rec : records) {
        values = new ContentValues();
        values.put("_ID", rec.id);
        values.put("contact_id", rec.contactId);
        values.put("number", rec.key);
        values.put("number_hash", rec.value);

        // Only inserts that return a URI are counted. An SQLException abandons the remaining
        // records and returns -1, and other exceptions propagate after the commit.
        Uri ch = resolver.insert(CommContactsContract.UPSERT_TEL_URI, values);
        if (ch != null) {
          count++;
        }
      }

    } catch (SQLException x) {
      count = -1;

    } finally {
      // The commit runs in finally, so the transaction opened above is closed even when the loop
      // throws.
      resolver.insert(CommContactsContract.COMMIT_TEL_URI, null);
    }
    return count;
  }

  /**
   * No transaction wraps these deletes. Rows deleted before a failure stay deleted while -1 or -2
   * is returned.
   */
  public int deletePhones(List<IndexRecord> records) {
    SQLiteDatabase database = Database.writableDatabase(context);
    int count = 0;
    String sqlStatement = "delete from contacts_phone where (_ID=?);";
    try {
      // Compiled once and rebound for each record. count counts executed statements, not rows
      // actually removed, so an id with no row still adds one.
      SQLiteStatement statement = database.compileStatement(sqlStatement);
      for (IndexRecord rec : records) {
        statement.bindLong(1, rec.id);
        statement.execute();
        count++;
      }

    } catch (SQLException x) {
      count = -1;

    } catch (Exception x) {
      count = -2;

    }
    return count;
  }

  /**
   * Returns every email row; the caller closes the cursor.
   */
  public Cursor queryEmails() {
    SQLiteDatabase database = Database.writableDatabase(context);
    String sqlStatement = "select * from contacts_email";
    return database.rawQuery(sqlStatement, null);
  }

  /**
   * Upserts the email records through the contacts provider in one transaction.
   *
   * @param context
   * @param records
   */
  public int insertEmails(Context context, List<SortRecord> records) {
    ContentResolver resolver = context.getContentResolver();
    ContentValues values = null;
    int count = 0;
    resolver.insert(CommContactsContract.TRANSACTION_EMAIL_URI, null);
    try {
      // Same flow as insertPhones, except that key becomes email and value becomes email_hash.
      for (SortRecord rec : records) {
        values = new ContentValues();
        values.put("_ID", rec.id);
        values.put("contact_id", rec.contactId);
        values.put("email", rec.key);
        values.put("email_hash", rec.value);
        Uri ch = resolver.insert(CommContactsContract.UPSERT_EMAIL_URI, values);
        if (ch != null) {
          count++;
        }
      }

    } catch (SQLException x) {
      count = -1;

    } finally {
      resolver.insert(CommContactsContract.COMMIT_EMAIL_URI, null);
    }
    return count;
  }

  /**
   * Same behaviour as deletePhones, applied to contacts_email.
   */
  public int deleteEmails(List<SortRecord> records) {
    SQLiteDatabase database = Database.writableDatabase(context);
    int count = 0;
    String sqlStatement = "delete from contacts_email where (_ID=?);";
    try {
      SQLiteStatement statement = database.compileStatement(sqlStatement);
      for (SortRecord rec : records) {
        statement.bindLong(1, rec.id);
        statement.execute();
        count++;
      }

    } catch (SQLException x) {
      count = -1;

    } catch (Exception x) {
      count = -2;

    }
    return count;
  }

  /**
   * Reads one page of contacts_user ordered by _ID. SQLite's LIMIT offset, count form means offset
   * 100 with limit 50 returns rows 101 to 150. Results are keyed by contactId, so two rows for the
   * same contact keep the later one.
   */
  public static Map queryUserPage(int offset, int limit) {
    SQLiteDatabase database = Database.writableDatabase(MyApplication.getInstance());
    String sqlStatement = "select * " +
        " from contacts_user" +
        " order by _ID" +
        " limit " + offset + ", " + limit;

    Cursor c = database.rawQuery(sqlStatement, null);

    Map<Long, ContactName> records = new HashMap<Long, ContactName>();
    while (c.moveToNext()) {
      ContactName name = new ContactName();
      name.load(c);
      records.put(name.contactId, name);
    }
    c.close();

    return records;
  }

  public int countUpdated() {

    SQLiteDatabase database = Database.writableDatabase(this.context);

    // updated > DELETED(1) counts rows marked NEW(2) or UPDATE(3).
    String sqlStatement = "select contact_id from contacts_user where updated > ?";

    Cursor c = database.rawQuery(sqlStatement, new String[] { String
        .valueOf(UpdateState.DELETED.getValue()) });
    int count = c.getCount();
    c.close();
    return count;
  }

  public void upsertUsers(Context context, List<ContactDataReader> records,
      Collection<Long> insertable, Collection<Long> removable, Collection<Long> changed) {

    ContentResolver resolver = context.getContentResolver();
    ContentValues values = new ContentValues();

    // Unlike the phone and email writers, an SQLException here is swallowed, and no count reports
    // how many records were written.
    resolver.insert(CommContactsContract.TRANSACTION_USER_URI, null);
    try {
      for (ContactDataReader record : records) {
        values = new ContentValues();
        long cid = record.contactId;
        values = this.buildUserValues(
            record,
            insertable.contains(cid),
            removable.contains(cid),
            changed.contains(cid));
        // More than two values means something beyond _ID and contact_id was set. Records with a
        // negative id return null and are skipped.
        if (values != null && values.size() > 2) {
          resolver.insert(CommContactsContract.UPSERT_USER_URI, values);
        }
      }
    } catch (SQLException e) {
      // the remaining records are skipped
    } finally {
      resolver.insert(CommContactsContract.COMMIT_USER_URI, null);
    }

  }

  /**
   * Returns null for a negative dataId or contactId. Name fields are copied only when non-null,
   * and sortKey is written to the phonetic_first_name column. The updated flag takes the first
   * case that applies: NEW if insertable, DELETED if removable, UPDATE if changed. Otherwise no
   * updated key is set.
   */
  private ContentValues buildUserValues(
      ContactDataReader record,
      boolean insertable,
      boolean removable,
      boolean changed) {

    ContentValues values = new ContentValues();
    if ((record.dataId < 0) || (record.contactId < 0)) {
      values = null;
    } else {
      values.put("_ID", record.dataId);
      values.put("contact_id", record.contactId);
      if (record.familyName != null) {
        values.put("family_name", record.familyName);
      }
      if (record.firstName != null) {
        values.put("first_name", record.firstName);
      }
      if (record.phoneticFamilyName != null) {
        values.put("phonetic_family_name", record.phoneticFamilyName);
      }
      if (record.sortKey != null) {
        values.put("phonetic_first_name", record.sortKey);
      }
      if (record.displayName != null) {
        values.put("display_name", record.displayName);
      }

      if (insertable) {
        values.put("updated", UpdateState.NEW.getValue());
      } else if (removable) {
        values.put("updated", UpdateState.DELETED.getValue());
      } else {
        if (changed) {
          values.put("updated", UpdateState.UPDATE.getValue());
        }
      }
    }
    return values;
  }

  /**
   * Sums the rows changed by each resolver update. It returns -1 on SQLException and -2 on
   * anything else, and the commit is sent in either case.
   */
  public int updateEntryLinks(Context context, ArrayList<UserChange> linkUsers) {
    ContentResolver resolver = context.getContentResolver();
    int count = 0;
    resolver.insert(CommContactsContract.TRANSACTION_USER_URI, null);
    try {
      UserChange changer = null;
      ContentValues update = null;
      int max = linkUsers.size();
      for (int i = 0; i < max; i++) {
        changer = linkUsers.get(i);
        // A positive rowId links rows: those whose contact_id equals rowId get entry_id set to
        // contactId, plus linked_user_id and updated.
        if (changer.rowId > 0) {
          update = new ContentValues();
          update.put("entry_id", changer.contactId);
          update.put("linked_user_id", changer.linkedUserId);
          update.put("updated", changer.updated);
          int updated = resolver.update(
              CommContactsContract.USER_URI,
              update,
              "contact_id=?",
              new String[] { String.valueOf(changer.rowId) });
          count += updated;

        } else {
          // Otherwise, as with the UserChange default rowId of -1, rows whose entry_id equals
          // contactId get linked_user_id and updated overwritten, while entry_id is left as it is.
          ContentValues clear = new ContentValues();
          clear.put("linked_user_id", changer.linkedUserId);
          clear.put("updated", changer.updated);
          int updated = resolver.update(
              CommContactsContract.USER_URI,
              clear,
              "entry_id=?",
              new String[] { String.valueOf(changer.contactId) });
          count += updated;
        }
      }

    } catch (SQLException x) {
      count = -1;

    } catch (Exception x) {
      count = -2;

    } finally {
      resolver.insert(CommContactsContract.COMMIT_USER_URI, null);
    }
    return count;
  }

  /**
   * Sets updated to UPDATE(3) for each contact id, using one bound statement per id. count grows
   * whenever executeInsert does not return -1.
   */
  public int markUpdated(HashSet<Long> changedUsers) {

    SQLiteDatabase database = Database.writableDatabase(context);
    int count = 0;

    String sqlStatement = "update contacts_user set updated = "
        + String.valueOf(UpdateState.UPDATE.getValue())
        + " where contact_id = ?;";
    long value = -1;
    try {
      SQLiteStatement statement = database.compileStatement(sqlStatement);
      for (Long contactId : changedUsers) {
        statement.bindLong(1, contactId);
        value = statement.executeInsert();
        if (value != -1) {
          count++;
        }
      }

    } catch (SQLException x) {
      count = -1;

    } catch (Exception x) {
      count = -2;

    }
    return count;
  }

  public Cursor queryUpdatedUsers() {

    SQLiteDatabase database = Database.writableDatabase(context);

    // The page size comes from AppConfigPrefs as a string and is bound as the LIMIT argument; only
    // NEW and UPDATE rows are selected.
    String sqlStatement = "select * from contacts_user where updated > ? limit ?";

    Cursor c = database.rawQuery(sqlStatement, new String[] {
        String.valueOf(UpdateState.DELETED.getValue()),
        AppConfigPrefs.getUploadContactsSize(context) });

    return c;
  }

  /**
   * fetch the update state of each changed contact, keyed by contact id
   */
  public TreeMap<Long, Integer> getUpdatedMap() {
    TreeMap<Long, Integer> records = new TreeMap<Long, Integer>();

    SQLiteDatabase database = Database.writableDatabase(context);

    // updated > DEFAULT(0) includes DELETED, NEW and UPDATE rows, unlike countUpdated. The TreeMap
    // keeps contact ids in ascending order.
    String sqlStatement = "select contact_id , updated from contacts_user where updated > ?";

    Cursor c = database.rawQuery(sqlStatement, new String[] {
        String.valueOf(UpdateState.DEFAULT.getValue()) });

    while (c.moveToNext()) {
      records.put(
          c.getLong(c.getColumnIndex("contact_id")),
          c.getInt(c.getColumnIndex("updated")));
    }
    c.close();

    return records;
  }
}
