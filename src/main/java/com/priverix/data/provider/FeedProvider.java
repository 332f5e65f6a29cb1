/*
 * Exposes the feed table without any URI matching, so every URI reaches the same table. query
 * passes the caller's columns and selection to the builder unchanged. insert ignores conflicting
 * rows and returns null when no row was added. update and delete notify on the request URI even
 * when nothing changed.
 */
package com.priverix.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class FeedProvider extends ContentProvider {
  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    SQLiteDatabase db = Database.writableDatabase(getContext());
    SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
    sQLiteQueryBuilder.setTables("feed");
    // No projection map is set, so any column name the caller passes goes straight into the SQL.
    Cursor cursor =
        sQLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    // The same type is returned for any URI.
    return "vnd.android.cursor.dir/vnd.com.co_mm.feed";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    SQLiteDatabase database = Database.writableDatabase(getContext());

    // With CONFLICT_IGNORE, a row that hits a constraint returns -1 instead of throwing.
    long rowId =
        database.insertWithOnConflict("feed", null, values,
            SQLiteDatabase.CONFLICT_IGNORE);

    Uri returnUri = null;
    // Example: a conflicting insert gives rowId -1, so the method returns null and sends no
    // notification.
    if (rowId > 0) {
      // The row URI is built from FeedUris.feedUri, not from the request URI.
      returnUri = ContentUris.withAppendedId(FeedUris.feedUri, rowId);
      getContext().getContentResolver().notifyChange(returnUri, null);
    }
    return returnUri;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    SQLiteDatabase database = Database.writableDatabase(getContext());
    int resultCount =
        database.update("feed", values, selection, selectionArgs);
    // The notification fires even when resultCount is 0.
    getContext().getContentResolver().notifyChange(uri, null);
    return resultCount;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    SQLiteDatabase database = Database.writableDatabase(getContext());
    int resultCount = database.delete("feed", selection, selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return resultCount;
  }
}
