/*
 * Gives read and update access to the image_data table under one path. query limits columns to the
 * five names in the projection map and registers the cursor for notifications. update notifies
 * only when at least one row changed. getType, insert and delete always throw RuntimeException.
 */
package com.priverix.data.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ImageDataProvider extends ContentProvider {
  private static final UriMatcher uriMatcher;
  private static final int IMAGE_DATA = 1;

  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher
        .addURI("com.priverix.data.provider.imagedataprovider", "image_data", IMAGE_DATA);
  }

  /**
   * The map has no _id entry, so a projection that asks for _id is refused by the query builder.
   */
  private static Map projectionMap;
  static {
    projectionMap = new HashMap<String, String>();
    projectionMap.put("media_id", "media_id");
    projectionMap.put("image_url", "image_url");
    projectionMap.put("thumb_url", "thumb_url");
    projectionMap.put("aspect_ratio", "aspect_ratio");
    projectionMap.put("caption", "caption");
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    // ret is set only in the matching case. The default branch throws, so setNotificationUri below
    // never runs on null.
    Cursor ret = null;

    SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
    sQLiteQueryBuilder.setTables("image_data");
    switch (uriMatcher.match(uri)) {
    case IMAGE_DATA:
      sQLiteQueryBuilder.setProjectionMap(projectionMap);
      SQLiteDatabase database = Database.writableDatabase(getContext());
      ret =
          sQLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null,
              sortOrder);
      break;

    default:
      throw new IllegalArgumentException("Unknown URI " + uri);
    }

    ret.setNotificationUri(getContext().getContentResolver(), uri);
    return ret;
  }

  @Override
  public String getType(Uri uri) {
    throw new RuntimeException("Not implemented");
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new RuntimeException("Not implemented");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int ret = 0;

    // The URI is checked before the database is opened, so an unknown URI touches nothing.
    if (uriMatcher.match(uri) != IMAGE_DATA) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }

    SQLiteDatabase database = Database.writableDatabase(getContext());
    ret =
        database.update("image_data", values, selection, selectionArgs);

    // Unlike the other providers, this one skips the notification when no row matched.
    if (ret > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }

    return ret;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new RuntimeException("Not implemented");
  }
}
