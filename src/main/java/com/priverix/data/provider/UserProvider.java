/*
 * Serves the user_data table as a content provider and fills it on demand. A query for a single
 * numeric user id triggers an API fetch when that user is missing, expired or incomplete. Ids wait
 * in pendingUserIds; requestUserInfo starts a UserSyncThread only for a newly added id, and after
 * its delay only the most recently started thread sends one batched request. UserInfoCallback then
 * stores the users and clears their ids. insert acts as an upsert keyed by user_id or entry_id,
 * and update always throws.
 */
package com.priverix.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserProvider extends ContentProvider {
	/**
	 * The most recently started sync thread; fetchPendingUsers lets only this thread send the
	 * request.
	 */
	private static Thread syncThread;

	/**
	 * Ids awaiting a fetch. An id leaves the set when UserInfoCallback stores that user or its
	 * request fails.
	 */
	static Set pendingUserIds = Collections.synchronizedSet(new HashSet());

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Constructs a new query builder and sets its table name
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("user_data");

		String orderBy = sortOrder;
		String requestUserId = null;
		try {
			// parseId returns -1 for a URI with no last segment and throws NumberFormatException
			// for a non-numeric one, so collection queries run unfiltered and trigger no fetch.
			long id = ContentUris.parseId(uri);
			if (id != -1) {
				// id is a parsed long, so only digits are appended to the where clause.
				qb.appendWhere("user_id" + "=" + id);
				requestUserId = String.valueOf(id);
			}
		} catch (UnsupportedOperationException e) {
		} catch (NumberFormatException e) {
		}

		SQLiteDatabase db = Database.writableDatabase(getContext());

		Cursor c = qb
				.query(db, projection, selection, selectionArgs, null, null,
						orderBy);

		if (requestUserId != null) {
			// userIdのリクエスト場合のみAPIにユーザ情報を取得にいく
			if (!c.moveToFirst()) {
				// データがないので新規取得
				c.close();
				requestUserInfo(requestUserId);
				// Stands in for the missing row; its notification URI lets observers reload once
				// the fetched user is stored.
				Cursor dummyCursor = new UserRowCursor(this, requestUserId);
				dummyCursor.setNotificationUri(getContext()
						.getContentResolver(), uri);
				return dummyCursor;
			}
			// Expired rows are still returned, but a refresh is requested in the background.
			long expireDate = c.getLong(c.getColumnIndex("expire_date"));
			if (expireDate < (System.currentTimeMillis() / 1000)) {
				// データはexpireしているので更新するがデータを返す
				requestUserInfo(requestUserId);
			} else {
				long user_st = c.getLong(c.getColumnIndex("user_st"));
				if (user_st == 0) {
					// データが不完全なので再取得
					requestUserInfo(requestUserId);
				}
			}
			// moveToFirst moved the cursor, so it is rewound to before the first row as callers
			// expect.
			c.moveToPosition(-1); // set ready
		}
		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/**
	 * A set add returns false for an id already pending, so repeated queries start no extra
	 * thread. For example, requests for "1" then "2" within 500 ms start threads A and B.
	 * syncThread becomes B, A returns at the check in fetchPendingUsers, and B sends "1,2" in set
	 * order.
	 */
	public static void requestUserInfo(String user_id) {
		if (pendingUserIds.add(user_id)) {
			syncThread = new UserSyncThread();
			syncThread.start();
		}
	}

	synchronized static void fetchPendingUsers() {
		// Only the latest thread continues, so earlier threads whose ids were picked up by a later
		// batch send nothing.
		if (syncThread != Thread.currentThread()) {
			return;
		}

		MyApplication context = MyApplication.getInstance();
		StringBuffer target_user_ids = new StringBuffer();
		// Iterating a synchronizedSet requires holding its lock. The ids are copied but stay in
		// the set until the callback removes them.
		synchronized (pendingUserIds) {
			for (Iterator i = pendingUserIds.iterator(); i.hasNext();) {
				String entry = (String) i.next();
				if (target_user_ids.length() > 0) {
					target_user_ids.append(",");
				}
				target_user_ids.append(entry);
			}
		}
		String id_list = target_user_ids.toString();
		if (id_list.length() == 0) {
			return;
		}

		Map params = new HashMap();
		params.put("type", "get_user_infos");
		params.put("request_id", CommonUtils.generateDeviceToken(context));
		params.put("user_ids", id_list);
		ApiClient.getInstance(context).sendWithCredentials(params,
				new UserInfoCallback(context, context));
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.com.co_mm.user";
	}

	/**
	 * Upserts a user row. Before writing it may detach entry_id from another user's row, and it
	 * derives friend_type, expire_date, user_st and friend_date. It tries an insert and, when that
	 * fails, updates by entry_id and by user_id only rows whose last_date is older. Observers are
	 * notified only when a row was written, and the collection URI is always returned.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = Database.writableDatabase(getContext());
		String user_id = values.getAsString("user_id");
		if (user_id == null) {
			user_id = "";
		}
		String entry_id = values.getAsString("entry_id");
		if (entry_id == null) {
			entry_id = "";
		}
		// Both keys missing or empty means no row can be identified.
		if (CommonUtils.isEmpty(user_id) && CommonUtils.isEmpty(entry_id)) {
			String errorMessage = "UPSERT : primary key is missing : "
					+ values.toString();
			throw new SQLException(errorMessage);
		}

		// With both keys given, an existing row holding this entry_id is either removed, when it
		// has no user_id, or has its entry_id cleared and friend_type reset to 0, when it belongs
		// to another user.
		if (!CommonUtils.isEmpty(user_id) && !CommonUtils.isEmpty(entry_id)) {
			Cursor entryCursor = db.query("user_data", null,
					"entry_id" + "=?", new String[] { entry_id }, null,
					null, null);
			if (entryCursor.moveToFirst()) {
				String entryUserId = entryCursor.getString(entryCursor
						.getColumnIndex("user_id"));
				if (entryUserId == null) {
					db.delete("user_data", "entry_id" + " = ? ",
							new String[] { entry_id });
				} else if (!entryUserId.equals(user_id)) {
					// entry_idに紐づつ該当するuser_idのレコードが存在するがuser_idが違う場合
					// entry_idは1ユーザーにつき1つでないといけない
					// 既存データのentry_idはclearする
					ContentValues entryClear = new ContentValues();
					entryClear.put("friend_type", Long.valueOf(0L));
					entryClear.put("entry_id", (String) null);
					db.update("user_data", entryClear,
							"entry_id" + " = ? ",
							new String[] { entry_id });
				}
			}
			entryCursor.close();
		}
		// The signed-in user's own row always gets friend_type 99.
		if (user_id.equals(UserPrefs.getUserId(getContext()))) {
			// 本人差分
			values.put("friend_type", "99");
		}
		if (values.containsKey("friend_type")) {
			// For friend_type 2 or above, expire_date is set to 4294967295, which is larger than
			// current epoch seconds, so the expire check in query does not fire for such rows.
			if (values.getAsLong("friend_type") >= 2L) {
				values.put("expire_date", Long
						.valueOf(4294967295L));
			}
			if (values.getAsLong("friend_type") == 99L) {
				values.put("user_st", "2");
			}
		}
		// Values already carrying user_st "1" get friend_date reset to 0.
		if (values.containsKey("user_st")
				&& "1".equals(values.getAsString("user_st"))) {
			values.put("friend_date", Long.valueOf(0));
		}

		boolean updated = false;
		try {
			ContentValues nvalues = new ContentValues(values);
			// The insert supplies its own random positive _id; a clash with an existing unique key
			// falls through to the update path.
			long rowId = CommonUtils.randomPositiveLong();
			nvalues.put("_id", Long.valueOf(rowId));
			long insert_result = db.insertOrThrow("user_data", null,
					nvalues);
			if (insert_result == -1) {
				updated = true;
			}
		} catch (SQLException e) {
			// ユニークキー違反の場合があるが、無視する
			updated = true;
		}

		boolean handled;
		if (updated) {
			// Updates apply only where the stored last_date is smaller than the incoming one. For
			// example, stored 100 is updated by incoming 150 but not by 90. Without last_date,
			// 4294967295 is used, so any smaller stored value is overwritten.
			String next_date = String.valueOf(4294967295L);
			if (values.containsKey("last_date")) {
				next_date = values.getAsString("last_date");
			}
			long affectedRows = 0;
			if (!CommonUtils.isEmpty(entry_id)) {
				affectedRows += db.update("user_data", values,
						"entry_id" + " = ? AND " + "last_date" + " < ?",
						new String[] { entry_id, next_date });
			}
			if (!CommonUtils.isEmpty(user_id)) {
				affectedRows += db.update("user_data", values,
						"user_id" + " = ? AND " + "last_date" + " < ?",
						new String[] { user_id, next_date });
			}
			// A row matched by both entry_id and user_id is counted twice, which still only
			// affects the true or false result.
			handled = affectedRows > 0;
		} else {
			handled = true;
		}

		if (handled) {
			getContext().getContentResolver().notifyChange(
					UserContract.userUri, null);
		}

		return UserContract.userUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		// Every change goes through insert; calling update always throws.
		throw new RuntimeException("don't use");
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = Database.writableDatabase(getContext());
		// Deletes from user_data for any URI, notifying only when rows were removed.
		int counts = db.delete("user_data", where, whereArgs);
		if (counts > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return counts;
	}
}
