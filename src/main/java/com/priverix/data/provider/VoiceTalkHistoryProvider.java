/*
 * Exposes the voice_talk_history table through a content provider with a single voice_talk_history
 * URI. Each method checks the URI and throws IllegalArgumentException for any other. Queries are
 * limited to the projection map's columns. Inserts ignore constraint conflicts and notify a row
 * URI built from the returned id. Updates notify only when a row changed, while deletes always
 * notify.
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

public class VoiceTalkHistoryProvider extends ContentProvider {

	/**
	 * Only this path is recognised; every other URI falls to the throwing default branches.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	private static final int MESSAGES = 1;

	static {
		URI_MATCHER.addURI("com.priverix.data.provider.voice_talk_history_provider",
				"voice_talk_history", MESSAGES);
	}

	/**
	 * Columns a query may request; SQLiteQueryBuilder rejects any name not listed here.
	 */
	private static HashMap<String, String> PROJECTION_MAP;

	static {
		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put("_id", "_id");
		PROJECTION_MAP.put("send_user_id",
				"send_user_id");
		PROJECTION_MAP.put("talk_id", "talk_id");
		PROJECTION_MAP.put("display_user_id",
				"display_user_id");
		PROJECTION_MAP.put("status", "status");
		PROJECTION_MAP.put("msg_type", "msg_type");
		PROJECTION_MAP.put("talk_sec", "talk_sec");
		PROJECTION_MAP.put("talk_date", "talk_date");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("voice_talk_history");
		String orderBy;

		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			qb.setProjectionMap(PROJECTION_MAP);
			orderBy = sortOrder;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = Database.writableDatabase(getContext());

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = Database.writableDatabase(getContext());
		// CONFLICT_IGNORE makes a row that breaks a constraint get skipped instead of raising an
		// exception.
		long rowId = db.insertWithOnConflict("voice_talk_history", null,
				values, SQLiteDatabase.CONFLICT_IGNORE);
		// The returned id is appended to VoiceTalkHistoryContract.CONTENT_URI, and observers of
		// that row URI are notified.
		Uri rowUri = ContentUris.withAppendedId(
				VoiceTalkHistoryContract.CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(rowUri, null);
		return rowUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = Database.writableDatabase(getContext());
		// The caller's where clause and arguments go to the table unchanged.
		int count = db.update("voice_talk_history", values, where, whereArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = Database.writableDatabase(getContext());
		// Observers are notified even when no row matched.
		int count = db.delete("voice_talk_history", where, whereArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			// The single recognised URI reports an item type.
			return "vnd.android.cursor.item/vnd.com.co_mm.voice_talk_history";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

}
