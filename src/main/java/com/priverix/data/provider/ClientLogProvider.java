/*
 * Exposes the client_log table through a content provider with one URI path. query reads through a
 * projection map limited to _id and json, returns at most 99 rows, and registers the cursor for
 * change notifications. insert ignores conflicting rows and notifies on the row URI. delete
 * notifies on the request URI, and update always throws. Apart from onCreate and update, each
 * method throws IllegalArgumentException for a URI the matcher does not know.
 */
package com.priverix.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class ClientLogProvider extends ContentProvider {
  private static final int CLIENT_LOG = 1;
  private static final UriMatcher uriMatcher;

  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI("com.priverix.data.provider.client_log_provider", "client_log", CLIENT_LOG);
  }

  /**
   * The query builder refuses requested columns outside this map. A null projection selects every
   * column listed here.
   */
  private static HashMap<String, String> projectionMap;
  static {
    projectionMap = new HashMap<String, String>();
    projectionMap.put("_id", "_id");
    projectionMap.put("json", "json");
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Cursor cursor;
    SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
    sqLiteQueryBuilder.setTables("client_log");

    switch (uriMatcher.match(uri)) {
    case CLIENT_LOG:
      sqLiteQueryBuilder.setProjectionMap(projectionMap);
      // The writable handle is used for reads as well.
      SQLiteDatabase database = Database.writableDatabase(getContext());
      // The "99" argument is the SQL LIMIT, so no single query returns more than 99 rows.
      cursor =
          sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null,
              sortOrder, "99");
      break;

    default:
      throw new IllegalArgumentException("Unknown URI " + uri);
    }

    // Ties the cursor to the request URI, so notifyChange from insert or delete can refresh
    // observers.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    switch (uriMatcher.match(uri)) {
    case CLIENT_LOG:
      return "vnd.android.cursor.item/vnd.com.co_mm.client_log";
    default:
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    if (uriMatcher.match(uri) != CLIENT_LOG) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }

    SQLiteDatabase database = Database.writableDatabase(getContext());
    // With CONFLICT_IGNORE, a row that hits a constraint is skipped and rowId comes back as -1
    // instead of an exception being thrown.
    long rowId =
        database.insertWithOnConflict("client_log", null, values,
            SQLiteDatabase.CONFLICT_IGNORE);
    // The returned URI comes from ClientLogContract.CONTENT_URI plus rowId, whatever its value, so
    // an ignored insert yields a URI ending in -1.
    Uri resultContentUri = ContentUris.withAppendedId(ClientLogContract.CONTENT_URI, rowId);
    getContext().getContentResolver().notifyChange(resultContentUri, null);

    return resultContentUri;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    if (uriMatcher.match(uri) != CLIENT_LOG) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }

    SQLiteDatabase database = Database.writableDatabase(getContext());
    int resultCount =
        database.delete("client_log", selection, selectionArgs);
    // Observers are notified even when no row matched.
    getContext().getContentResolver().notifyChange(uri, null);
    return resultCount;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Nothing to update.");
  }
}
