/*
 * Exposes the talk_room table as a content provider with two URI paths, talk and upsert. Inserts
 * through either path go to upsertTalkRoom, which updates rows with the same talk_room_id and
 * inserts only when none matched. query, update and getType accept only the talk path, while
 * delete runs on the table for any URI. update also turns a new_receive_msg_count_increase value
 * into an absolute new_receive_msg_count by first reading the stored count.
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

public class TalkRoomProvider extends ContentProvider {

	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	private static final int TALK_ROOM = 1;

	private static final int UPSERT_TALK_ROOM = 2;

	static {
		URI_MATCHER
				.addURI("com.priverix.data.provider.talkroomprovider", "talk", TALK_ROOM);
		URI_MATCHER.addURI("com.priverix.data.provider.talkroomprovider", "upsert",
				UPSERT_TALK_ROOM);
	}

	/**
	 * Restricts query results to these talk_room columns; SQLiteQueryBuilder rejects any other
	 * requested name.
	 */
	private static HashMap<String, String> PROJECTION_MAP;

	static {
		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put("_id", "_id");
		PROJECTION_MAP.put("talk_room_id", "talk_room_id");
		PROJECTION_MAP.put("room_type", "room_type");
		PROJECTION_MAP.put("room_title", "room_title");
		PROJECTION_MAP.put("user_ids", "user_ids");
		PROJECTION_MAP.put("group_ids", "group_ids");
		PROJECTION_MAP.put("last_date", "last_date");
		PROJECTION_MAP.put("push_notification_enable",
				"push_notification_enable");
		PROJECTION_MAP.put("last_receive_msg_date",
				"last_receive_msg_date");
		PROJECTION_MAP.put("last_receive_msg_content",
				"last_receive_msg_content");
		PROJECTION_MAP.put("new_receive_msg_count",
				"new_receive_msg_count");
		PROJECTION_MAP.put("favorite", "favorite");
		PROJECTION_MAP.put("thumb_url", "thumb_url");
		PROJECTION_MAP.put("visible_friend_permission", "visible_friend_permission");
		PROJECTION_MAP.put("image_url", "image_url");
		PROJECTION_MAP.put("disable", "disable");
		PROJECTION_MAP.put("disable_msg", "disable_msg");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("talk_room");
		String orderBy;

		switch (URI_MATCHER.match(uri)) {
		case TALK_ROOM:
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
		case TALK_ROOM:
		case UPSERT_TALK_ROOM:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return upsertTalkRoom(uri, values);

	}

	/**
	 * Writes values to talk_room keyed by their own talk_room_id, which is written back unchanged
	 * as part of the row.
	 */
	private Uri upsertTalkRoom(Uri uri, ContentValues values) {
		SQLiteDatabase db = Database.writableDatabase(getContext());
		long rowId = db.update("talk_room",
				values, "talk_room_id = ? ", new String[] { values
						.getAsString("talk_room_id") });
		// A result of zero means no row had this talk_room_id, so a new row is inserted;
		// CONFLICT_IGNORE keeps a constraint clash from throwing.
		if(rowId == 0){
			rowId = db.insertWithOnConflict("talk_room", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
		}
		// A positive result yields a URI under TalkRoomContract.talkUri and a notification;
		// otherwise SQLException is thrown.
		if (rowId > 0) {
			Uri rowUri = ContentUris.withAppendedId(TalkRoomContract.talkUri,
					rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}

		throw new SQLException("Failed to insert row into " + uri);

	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = Database.writableDatabase(getContext());

		switch (URI_MATCHER.match(uri)) {
		case TALK_ROOM:
		    // 特殊処理：今回のnew_receive_msg_count_increaseをnew_receive_msg_countに加算する
            if (values.containsKey("new_receive_msg_count_increase")) {
                // The key is removed because talk_room has no such column. The stored count comes
                // from the first row matched by where. For example, stored 3 plus increase 2
                // writes 5; when no row matches, the increase alone, 2, is written.
                long increment = values.getAsLong("new_receive_msg_count_increase");
                values.remove("new_receive_msg_count_increase");
                Cursor c = db.query("talk_room", null, where, whereArgs, null, null, null);
                long newReceiveMsgCount = increment;
                if (c.moveToFirst()) {
                    newReceiveMsgCount = newReceiveMsgCount
                            + c.getLong(c.getColumnIndex("new_receive_msg_count"));
                }
                c.close();
                values.put("new_receive_msg_count", newReceiveMsgCount);
            }
			// Every row matched by where receives the same computed count.
			int count = db.update("talk_room", values, where, whereArgs);
			if (count > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			return count;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = Database.writableDatabase(getContext());
		// No URI check here: any URI deletes from talk_room and is then notified.
		int count = db.delete("talk_room", where, whereArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;

	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case TALK_ROOM:
			// Only the talk path has a type, so asking about the upsert URI throws.
			return "vnd.android.cursor.item/vnd.com.co_mm.talkroom";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

}
