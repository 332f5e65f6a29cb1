/*
 * Serves chat messages as a content provider whose rows come from the messages table left-joined
 * to image_data on messages.image_data_id = image_data.id. insert splits one set of values into
 * image columns and message columns. It upserts the image part first and writes its row id into
 * the message values. It then inserts the message part, and when that insert fails it updates by
 * image_data_id and then by msg_id. Every method accepts only the messages URI and throws
 * IllegalArgumentException for any other. Writes notify content observers, but update does so only
 * when a row changed.
 */
package com.priverix.data.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MessagesProvider extends ContentProvider {

	/**
	 * Knows only the messages path, so any other URI gives NO_MATCH and each method's switch
	 * throws.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	private static final int MESSAGES = 1;

	static {
		URI_MATCHER.addURI("com.priverix.data.provider.messagesprovider", "messages", MESSAGES);
	}

	/**
	 * Lists every column a query may name; SQLiteQueryBuilder rejects requested columns missing
	 * from this map, and each maps to itself in the joined result.
	 */
	private static HashMap<String, String> PROJECTION_MAP;

	/**
	 * Keys kept when writing to the messages table; image_data_id is here so the id of the
	 * upserted image row reaches the message row.
	 */
	private static Collection<String> MESSAGE_COLUMNS;

	/**
	 * Keys routed to the image_data table; image_data_id is renamed to id inside upsertImageData
	 * because that table's key column is id.
	 */
	private static Collection<String> IMAGE_DATA_COLUMNS;

	static {
		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put("_id", "_id");
		PROJECTION_MAP.put("uuid", "uuid");
		PROJECTION_MAP.put("msg_id", "msg_id");
		PROJECTION_MAP.put("talk_room_id", "talk_room_id");
		PROJECTION_MAP.put("send_date", "send_date");
		PROJECTION_MAP.put("send_st", "send_st");
		PROJECTION_MAP.put("content", "content");
		PROJECTION_MAP.put("send_user", "send_user");
		PROJECTION_MAP.put("msg_type", "msg_type");
		PROJECTION_MAP.put("image_data_id", "image_data_id");
		PROJECTION_MAP.put("media_id", "media_id");
		PROJECTION_MAP.put("image_url", "image_url");
		PROJECTION_MAP.put("thumb_url", "thumb_url");
		PROJECTION_MAP.put("aspect_ratio", "aspect_ratio");
		PROJECTION_MAP.put("user_ids", "user_ids");
		PROJECTION_MAP.put("public_status", "public_status");
		PROJECTION_MAP.put("caption", "caption");
		PROJECTION_MAP.put("call_sec", "call_sec");
		PROJECTION_MAP.put("talk_sec", "talk_sec");
		PROJECTION_MAP.put("stamp_id", "stamp_id");
		PROJECTION_MAP.put("stamp_url", "stamp_url");
		PROJECTION_MAP.put("msg_read", "msg_read");
		PROJECTION_MAP.put("msg_read_unread",
				"msg_read_unread");

		MESSAGE_COLUMNS = new ArrayList<String>();
		MESSAGE_COLUMNS.add("_id");
		MESSAGE_COLUMNS.add("uuid");
		MESSAGE_COLUMNS.add("msg_id");
		MESSAGE_COLUMNS.add("talk_room_id");
		MESSAGE_COLUMNS.add("send_date");
		MESSAGE_COLUMNS.add("send_st");
		MESSAGE_COLUMNS.add("content");
		MESSAGE_COLUMNS.add("send_user");
		MESSAGE_COLUMNS.add("msg_type");
		MESSAGE_COLUMNS.add("image_data_id");
		MESSAGE_COLUMNS.add("call_sec");
		MESSAGE_COLUMNS.add("talk_sec");
		MESSAGE_COLUMNS.add("stamp_id");
		MESSAGE_COLUMNS.add("stamp_url");
		MESSAGE_COLUMNS.add("msg_read");
		MESSAGE_COLUMNS.add("msg_read_unread");

		IMAGE_DATA_COLUMNS = new ArrayList<String>();
		IMAGE_DATA_COLUMNS.add("image_data_id");
		IMAGE_DATA_COLUMNS.add("media_id");
		IMAGE_DATA_COLUMNS.add("image_url");
		IMAGE_DATA_COLUMNS.add("thumb_url");
		IMAGE_DATA_COLUMNS.add("aspect_ratio");
		IMAGE_DATA_COLUMNS.add("user_ids");
		IMAGE_DATA_COLUMNS.add("public_status");
		IMAGE_DATA_COLUMNS.add("caption");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// The LEFT OUTER JOIN keeps messages with no matching image row, and their image columns
		// read as null.
		qb.setTables(String.format("%s LEFT OUTER JOIN %s ON %s.%s = %s.%s",
				"messages", "image_data",
				"messages", "image_data_id",
				"image_data", "id"));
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
		// Registers the request URI so the cursor is told of later notifyChange calls on it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = Database.writableDatabase(getContext());

		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues imageDataValues = filterColumns(values, IMAGE_DATA_COLUMNS);
		if (imageDataValues.size() > 0) {
			// Image data values exist, upsert into the image_data table
			long imageDataId = upsertImageData(imageDataValues);
			// This writes into the caller's values, so the MESSAGE_COLUMNS filter below keeps the
			// new image id, e.g. 42, in messageValues.
			values.put("image_data_id", imageDataId);
		}

		// Starts true so that a SQLException, which skips the assignment, still counts as a failed
		// insert.
		boolean failed = true;
		ContentValues messageValues = filterColumns(values, MESSAGE_COLUMNS);
		try {
			long rowId = db.insertOrThrow("messages", null,
					messageValues);
			failed = (rowId == -1);
		} catch (SQLException e) {
			// conflict occurred.
		}

		// On failure, first match the existing row by image_data_id and, only if that changed
		// nothing, by msg_id; with neither key present nothing is written.
		if (failed) {
			// conflict occurred : try update
			String imageDataId = messageValues.getAsString("image_data_id");
			long affectedRows = 0;
			if (imageDataId != null) {
				// CONFLICT_IGNORE skips a row whose update would break a constraint, leaving
				// affectedRows at 0 so the msg_id attempt follows.
				affectedRows = db.updateWithOnConflict("messages",
						messageValues, "image_data_id=?",
						new String[] { imageDataId },
						SQLiteDatabase.CONFLICT_IGNORE);
			}

			if (affectedRows == 0) {
				// not updated by image data id : try update by msg id.
				String msgId = messageValues.getAsString("msg_id");
				if (msgId != null) {
					affectedRows = db
							.updateWithOnConflict("messages",
									messageValues, "msg_id=?",
									new String[] { msgId },
									SQLiteDatabase.CONFLICT_IGNORE);
				}
			}

		}

		// Notifies and returns the collection URI, not a row URI, whether or not any insert or
		// update took effect.
		getContext().getContentResolver().notifyChange(
				MessagesContract.contentUri, null);
		return MessagesContract.contentUri;

	}

	/**
	 * Returns a copy of values holding only keys listed in columns and with non-null values. For
	 * example, {msg_id:"5", media_id:"m1", caption:null} with MESSAGE_COLUMNS gives {msg_id:"5"},
	 * and with IMAGE_DATA_COLUMNS gives {media_id:"m1"}.
	 */
	private ContentValues filterColumns(ContentValues values,
			Collection<String> columns) {
		Collection<String> removeFields = new ArrayList<String>();
		for (Map.Entry<String, Object> valueEntry : values.valueSet()) {
			String key = valueEntry.getKey();
			if (!columns.contains(key) || valueEntry.getValue() == null) {
				// Remove this field.
				removeFields.add(key);
			}
		}

		// Keys are gathered first and removed from a copy, so valueSet is never changed while it
		// is being iterated and the input keeps all its keys.
		ContentValues filteredValues = new ContentValues(values);
		for (String key : removeFields) {
			filteredValues.remove(key);
		}

		return filteredValues;
	}

	/**
	 * Upserts one image_data row and returns its id. It updates by media_id first, then by id, and
	 * inserts only when neither update changed a row. For example, {image_data_id:7, media_id:"m"}
	 * becomes {id:7, media_id:"m"}. If a row with media_id "m" exists, it is updated and its id is
	 * looked up. Otherwise the row with id 7 is updated and 7 is returned. If neither exists, a
	 * new row is inserted.
	 */
	private long upsertImageData(ContentValues values) {
		SQLiteDatabase db = Database.writableDatabase(getContext());
		long rowId;

		if (values.containsKey("image_data_id")) {
			values.put("id",
					values.getAsLong("image_data_id"));
			values.remove("image_data_id");
		}

		String mediaId = values.getAsString("media_id");
		long affectedRows;
		if (mediaId != null) {
			// try update by media id
			affectedRows = db.updateWithOnConflict("image_data",
					values, "media_id=?", new String[] { mediaId },
					SQLiteDatabase.CONFLICT_IGNORE);
			if (affectedRows != 0) {
				// An update reports only a row count, so the id of the row matched by media_id has
				// to be read back.
				rowId = findImageIdByMediaId(mediaId);
				return rowId;
			}
		}

		String imageDataId = values.getAsString("id");
		if (imageDataId != null) {
			// try update by image id
			affectedRows = db.updateWithOnConflict("image_data",
					values, "id=?",
					new String[] { imageDataId }, SQLiteDatabase.CONFLICT_IGNORE);
			if (affectedRows != 0) {
				// The id came from the values, so it is parsed back rather than queried.
				rowId = Long.valueOf(imageDataId);
				return rowId;
			}
		}

		// insert row.
		rowId = db.insertWithOnConflict("image_data", null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
		return rowId;
	}

	/**
	 * Reads the id of the first image_data row with this media_id. It throws IllegalStateException
	 * when none exists, and closes the cursor in every case.
	 */
	private long findImageIdByMediaId(String mediaId) {
		long rowId;
		SQLiteDatabase db = Database.writableDatabase(getContext());
		Cursor cursor = db.query("image_data", new String[] {"id"},
				"media_id = ?", new String[] {mediaId}, null, null,
				null);
		try {
			if (cursor.moveToNext()) {
				int columnIndex = cursor.getColumnIndex("id");
				rowId = cursor.getLong(columnIndex);
			} else {
				throw new IllegalStateException("Cannot find row by media id");
			}
		} finally {
			cursor.close();
		}
		return rowId;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = Database.writableDatabase(getContext());

		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			// The caller's where clause runs against messages alone, without the image_data join
			// used by query.
			int count = db.update("messages", values, where, whereArgs);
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

		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			// Observers are notified even when no row was deleted.
			int count = db.delete("messages", where, whereArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			// Only the messages URI has a type; every other URI throws.
			return "vnd.android.cursor.item/vnd.com.co_mm.messages";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

}
