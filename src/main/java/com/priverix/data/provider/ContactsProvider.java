/*
 * Serves three contact tables, contacts_user, contacts_email and contacts_phone, under one
 * authority. Each table has five paths: the plain one plus upsert/, transaction/, commit/ and
 * rollback/ variants. query and insert map all five paths to the same table. update and delete
 * accept only the plain paths, and getType answers only for those three. Inside insert, plain
 * paths add a row and fail on conflict. Upsert paths add a row or fall back to an update by _ID,
 * commit paths only send a change notification on the table URI, and transaction and rollback
 * paths write nothing.
 */
package com.priverix.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ContactsProvider extends ContentProvider {
  private static final UriMatcher uriMatcher;
  /**
   * The tens digit of each code picks the table (0 user, 1 email, 2 tel) and the units digit picks
   * the operation (1 plain, 2 upsert, 3 transaction, 4 commit, 5 rollback). For example, 23 is
   * transaction/tel.
   */
  private static final int USER = 1;
  private static final int EMAIL = 11;
  private static final int TEL = 21;
  private static final int USER_UPSERT = 2;
  private static final int USER_TRANSACTION = 3;
  private static final int USER_COMMIT = 4;
  private static final int USER_ROLLBACK = 5;
  private static final int EMAIL_UPSERT = 12;
  private static final int EMAIL_TRANSACTION = 13;
  private static final int EMAIL_COMMIT = 14;
  private static final int EMAIL_ROLLBACK = 15;
  private static final int TEL_UPSERT = 22;
  private static final int TEL_TRANSACTION = 23;
  private static final int TEL_COMMIT = 24;
  private static final int TEL_ROLLBACK = 25;

  static {
    // With NO_MATCH as the root code, match returns -1 for any unregistered URI, which falls into
    // each switch's default.
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "user", USER);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "email", EMAIL);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "tel", TEL);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "upsert/user",
        USER_UPSERT);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "transaction/user",
        USER_TRANSACTION);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "commit/user",
        USER_COMMIT);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "rollback/user",
        USER_ROLLBACK);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "upsert/email",
        EMAIL_UPSERT);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "transaction/email",
        EMAIL_TRANSACTION);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "commit/email",
        EMAIL_COMMIT);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "rollback/email",
        EMAIL_ROLLBACK);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "upsert/tel",
        TEL_UPSERT);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "transaction/tel",
        TEL_TRANSACTION);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "commit/tel",
        TEL_COMMIT);
    uriMatcher.addURI("com.priverix.data.provider.commcontactsprovider", "rollback/tel",
        TEL_ROLLBACK);
  }

  /**
   * A query restricted by one of these maps can only name the listed columns. A null projection
   * returns all of them.
   */
  private static HashMap<String, String> userProjection;
  private static HashMap<String, String> phoneProjection;
  private static HashMap<String, String> emailProjection;
  static {

    // ユーザデータのプロジェクション
    userProjection = new HashMap<String, String>();
    userProjection.put("_ID", "_ID");
    userProjection.put("contact_id", "contact_id");
    userProjection.put("family_name", "family_name");
    userProjection.put("first_name", "first_name");
    userProjection
        .put("phonetic_family_name", "phonetic_family_name");
    userProjection
        .put("phonetic_first_name", "phonetic_first_name");
    userProjection.put("display_name", "display_name");
    userProjection.put("updated", "updated");
    userProjection.put("entry_id", "entry_id");
    userProjection.put("linked_user_id", "linked_user_id");

    // 電話番号データのプロジェクション
    phoneProjection = new HashMap<String, String>();
    phoneProjection.put("_ID", "_ID");
    phoneProjection.put("contact_id", "contact_id");
    phoneProjection.put("number", "number");
    phoneProjection.put("number_hash", "number_hash");

    // メールアドレスデータのプロジェクション
    emailProjection = new HashMap<String, String>();
    emailProjection.put("_ID", "_ID");
    emailProjection.put("contact_id", "contact_id");
    emailProjection.put("email", "email");
    emailProjection.put("email_hash", "email_hash");
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Cursor cursor;
    SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
    // contacts_user is the starting table. The email and tel branches below replace it before the
    // query runs.
    sQLiteQueryBuilder.setTables("contacts_user");

    // Every variant path of a table is read the same way as its plain path, so a query on
    // upsert/tel reads contacts_phone.
    switch (uriMatcher.match(uri)) {
    case USER:
    case USER_UPSERT:
    case USER_TRANSACTION:
    case USER_COMMIT:
    case USER_ROLLBACK:
      sQLiteQueryBuilder.setProjectionMap(userProjection);
      break;
    case EMAIL:
    case EMAIL_UPSERT:
    case EMAIL_TRANSACTION:
    case EMAIL_COMMIT:
    case EMAIL_ROLLBACK:
      sQLiteQueryBuilder.setTables("contacts_email");
      sQLiteQueryBuilder.setProjectionMap(emailProjection);
      break;
    case TEL:
    case TEL_UPSERT:
    case TEL_TRANSACTION:
    case TEL_COMMIT:
    case TEL_ROLLBACK:
      sQLiteQueryBuilder.setTables("contacts_phone");
      sQLiteQueryBuilder.setProjectionMap(phoneProjection);
      break;
    default:
      throw new IllegalArgumentException("Unknown URI " + uri);
    }

    // The writable handle is used for reads as well.
    SQLiteDatabase database = Database.writableDatabase(getContext());
    cursor =
        sQLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null,
            sortOrder);
    cursor.setNotificationUri(getContext().getContentResolver(), uri);

    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    switch (uriMatcher.match(uri)) {
    case USER:
      return "vnd.android.cursor.dir/vnd.com.co_mm.user";
    case EMAIL:
      return "vnd.android.cursor.dir/vnd.com.co_mm.email";
    case TEL:
      return "vnd.android.cursor.dir/vnd.com.co_mm.tel";
    default:
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // rowId stays 0 and resultUri stays null for the transaction, rollback and commit paths, so
    // those calls return null.
    long rowId = 0;
    Uri resultUri = null;
    SQLiteDatabase database = Database.writableDatabase(getContext());
    Uri insertUri = null;
    String table = "";

    // This switch has no default. For an unknown URI, table stays "" and insertUri stays null
    // until the second switch throws.
    switch (uriMatcher.match(uri)) {
    case USER:
    case USER_UPSERT:
    case USER_TRANSACTION:
    case USER_COMMIT:
    case USER_ROLLBACK:
      insertUri = CommContactsContract.USER_URI;
      table = "contacts_user";
      break;
    case EMAIL:
    case EMAIL_UPSERT:
    case EMAIL_TRANSACTION:
    case EMAIL_COMMIT:
    case EMAIL_ROLLBACK:
      insertUri = CommContactsContract.EMAIL_URI;
      table = "contacts_email";
      break;
    case TEL:
    case TEL_UPSERT:
    case TEL_TRANSACTION:
    case TEL_COMMIT:
    case TEL_ROLLBACK:
      insertUri = CommContactsContract.TEL_URI;
      table = "contacts_phone";
      break;
    }

    switch (uriMatcher.match(uri)) {
    case USER:
    case EMAIL:
    case TEL:
      // CONFLICT_IGNORE makes a constraint clash return -1 instead of throwing, so the rowId > 0
      // test below turns that case into a SQLException.
      rowId =
          database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
      if (rowId > 0) {
        resultUri = ContentUris.withAppendedId(insertUri, rowId);
        getContext().getContentResolver().notifyChange(resultUri, null);
      } else {
        throw new SQLException("Failed to insert row into " + uri);
      }
      break;
    case USER_UPSERT:
    case EMAIL_UPSERT:
    case TEL_UPSERT:
      // An upsert needs _ID, because the fallback update matches rows on that column alone.
      if (!values.containsKey("_ID")) {
        String errMsg = "UPSERT : primary key is missing : " + values.toString();
        throw new SQLException(errMsg);
      }
      Set<Map.Entry<String, Object>> set = values.valueSet();
      Iterator<Map.Entry<String, Object>> i = set.iterator();
      StringBuilder sb = new StringBuilder();
      while (i.hasNext()) {
        Map.Entry<String, Object> me = i.next();
        sb.append(" " + me.getKey() + "：" + me.getValue() + " ");
      }
      try {
        // insertOrThrow raises an exception when the insert fails, for example when the _ID
        // already exists. That sends control to the update below.
        rowId = database.insertOrThrow(table, null, values);
        resultUri = ContentUris.withAppendedId(insertUri, rowId);
        getContext().getContentResolver().notifyChange(resultUri, null);
      } catch (Exception e) {
        // updateを試みる
        rowId =
            database.update(table, values, "_ID = ? ",
                new String[] {
                    values.getAsString("_ID")
                });
        // If the update also changes nothing, no notification is sent and null is returned.
        if (rowId > 0) {
          getContext().getContentResolver().notifyChange(uri, null);
          resultUri = uri;
        }
      }
      break;
    // These paths open no database transaction and make no change, so they return null.
    case USER_TRANSACTION:
    case USER_ROLLBACK:
    case EMAIL_TRANSACTION:
    case EMAIL_ROLLBACK:
    case TEL_TRANSACTION:
    case TEL_ROLLBACK:
      break;
    case USER_COMMIT:
    case EMAIL_COMMIT:
    case TEL_COMMIT:
      // One notification on the table URI, such as USER_URI, tells observers to reload after a
      // batch of upserts that each notified only their own URI.
      getContext().getContentResolver().notifyChange(insertUri, null);
      break;
    default:
      throw new IllegalArgumentException("Unknown URI " + uri);
    }

    return resultUri;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    SQLiteDatabase database = Database.writableDatabase(getContext());
    String table = "";

    // Only the three plain paths are accepted. Variant paths throw here even though query and
    // insert accept them.
    switch (uriMatcher.match(uri)) {
    case USER:
      table = "contacts_user";
      break;
    case EMAIL:
      table = "contacts_email";
      break;
    case TEL:
      table = "contacts_phone";
      break;
    default:
      throw new IllegalArgumentException("Unknown URI " + uri);
    }

    int resultCount = database.update(table, values, selection, selectionArgs);
    // Observers are notified even when no row matched.
    getContext().getContentResolver().notifyChange(uri, null);
    return resultCount;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    SQLiteDatabase database = Database.writableDatabase(getContext());
    String table = "";

    switch (uriMatcher.match(uri)) {
    case USER:
      table = "contacts_user";
      break;
    case EMAIL:
      table = "contacts_email";
      break;
    case TEL:
      table = "contacts_phone";
      break;
    default:
      throw new IllegalArgumentException("Unknown URI " + uri);
    }

    // Rows are removed according to the caller's selection alone. An empty or null selection is
    // passed through unchanged.
    int resultCount = database.delete(table, selection, selectionArgs);
    // As in update, the request URI is notified whatever the count.
    getContext().getContentResolver().notifyChange(uri, null);
    return resultCount;
  }

}
