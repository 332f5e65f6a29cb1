/*
 * Reads and writes friend rows through the user content provider. The count queries split
 * friend_type 2 rows at AppConfigPrefs.getNewFriendThreshold: a later friend_date counts as
 * recent, and an earlier or equal one as old. syncEntries and syncEntryIfOwner strip an "ARRAY:"
 * or "OBJECT:" prefix from server entry JSON and hand each object to EntryJsonSaver. searchFriends
 * builds a name-prefix LIKE query. The count methods close their cursors in finally blocks, while
 * searchFriends returns its cursor to the caller.
 */
package com.priverix.data.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.from_share.SelectShareActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendQuery {

	/**
	 * Counts friend_type 2 rows after the threshold, excluding withdrawn users; only _id is
	 * projected because just the row count is used.
	 */
	public static int countRecentFriends(Context context) {
		ContentResolver resolver = context.getContentResolver();
		String selection = "friend_type = 2 AND friend_date > ? AND is_withdraw = 0";

		Cursor cFriends = resolver.query(UserContract.userUri, new String[] {
			"_id"
		}, selection, new String[] {
				String.valueOf(AppConfigPrefs.getNewFriendThreshold(context))
		}, null);

		try {
			return cFriends.getCount();
		}
		finally {
			cFriends.close();
		}
	}

	/**
	 * The date complement of countRecentFriends, except that withdrawn users are not filtered out
	 * here.
	 */
	public static int countOldFriends(Context context) {
		ContentResolver resolver = context.getContentResolver();
		String selection = "friend_type = 2 AND friend_date <= ?";

		Cursor cFriends = resolver.query(UserContract.userUri, new String[] {
			"_id"
		}, selection, new String[] {
				String.valueOf(AppConfigPrefs.getNewFriendThreshold(context))
		}, null);

		try {
			return cFriends.getCount();
		}
		finally {
			cFriends.close();
		}
	}

	/**
	 * Like countOldFriends, but matches FriendType.FRIEND and user_st "2" through bound arguments.
	 */
	public static int countFriendsByType(Context context) {
		Cursor cFriends = context.getContentResolver().query(UserContract.userUri, new String[] {
			"_id"
		}, "friend_type = ? AND friend_date <= ? AND user_st = ? ",
				new String[] {
						FriendType.FRIEND.getValueString(),
						String.valueOf(AppConfigPrefs.getNewFriendThreshold(context)),
						"2"
				}, null);

		try {
			return cFriends.getCount();
		}
		finally {
			cFriends.close();
		}
	}

	/**
	 * Returns the newest friend_date among friend_type 2 rows, or 0 when there are none; LIMIT is
	 * appended to the sort order because ContentResolver.query takes no separate limit.
	 */
	public static long getLatestFriendDate(Context context) {

		Cursor cFriends = context.getContentResolver().query(UserContract.userUri, new String[] {
			"friend_date"
		}, "friend_type=2", null,
				"friend_date DESC LIMIT 1");

		long retVal = 0;

		try {
			int countFriends = cFriends.getCount();
			// Checking getCount before moveToFirst means an empty result returns 0 instead of
			// reading a missing row.
			if (countFriends > 0) {
				cFriends.moveToFirst();
				retVal = cFriends.getLong(cFriends.getColumnIndex("friend_date"));
			}
		}
		finally {
			cFriends.close();
		}
		return retVal;

	}

	/**
	 * Null input or unparseable JSON returns quietly; each element is synced on its own.
	 */
	public static void syncEntries(Context context, String entriesStr) {
		if (entriesStr == null) {
			return;
		}

		// Strips the same "ARRAY:" prefix that RequestBuilder puts on its entries field, so
		// "ARRAY:[{...}]" becomes "[{...}]".
		String data = entriesStr.replace("ARRAY:", "");
		JSONArray entries;
		try {
			entries = new JSONArray(data);
		}
		catch (JSONException e) {
			return;
		}

		ContentResolver resolver = context.getContentResolver();

		for (int i = 0, I = entries.length(); i < I; i++) {
			try {
				// A JSONException for one element is swallowed so that later elements are still
				// saved.
				FriendQuery.syncEntry(context, resolver, (JSONObject) entries.get(i));
			}
			catch (JSONException ignore) {
			}
		}

	}

	/**
	 * Returns true only when the save succeeded and the ownership test passes. A missing
	 * linked_user_id makes getString throw, so the method returns false before saving anything.
	 */
	public static boolean syncEntryIfOwner(Context context, String entriesStr, Map map) {

		ContentResolver resolver = context.getContentResolver();

		boolean isOwner = false;

		JSONObject entry;
		String linked_user_id;
		try {
			String data = entriesStr.replace("OBJECT:", "");
			entry = new JSONObject(data);
			linked_user_id = entry.getString("linked_user_id");
		}
		catch (JSONException e) {
			return false;
		}

		// The entry is saved before ownership is checked, so an entry linked to another user is
		// still stored even though false is returned.
		boolean viable = FriendQuery.syncEntry(context, resolver, entry);

		// Only report success when no owner map is given or the entry is linked to that user
		if (map == null || !CommonUtils.isEmptyOrZero(linked_user_id) && linked_user_id.equals(map.get("user_id"))) {
			isOwner = viable;
		}

		return isOwner;

	}

	/**
	 * Returns true without saving when entry_id is absent and false when entry_id is not numeric;
	 * otherwise it returns whether EntryJsonSaver finished without a JSON or SQL error.
	 */
	private static boolean syncEntry(Context context, ContentResolver resolver, JSONObject entry) {

		boolean viable = true;

		try {
			if (!entry.has("entry_id")) {

				return viable;
			}
			// Called only to check that entry_id converts to a long; the value is discarded.
			entry.getLong("entry_id");
		}
		catch (JSONException e1) {
			return false;
		}

		try {
			EntryJsonSaver.saveFriendEntry(context, entry);
		}
		catch (JSONException e) {
			viable = false;
		}
		catch (SQLException e) {
			viable = false;
		}

		return viable;

	}

	/**
	 * Passes ContactStore.insertUser a map holding only user_id and highlight, stored as "1" or
	 * "0".
	 */
	public static void updateHighlight(Context context, String userId, boolean highlight) {
		Map map = new HashMap();
		map.put("user_id", userId);
		map.put("highlight", highlight ? "1" : "0");

		ContactStore.insertUser(context, map);

	}

	/**
	 * The key becomes a prefix pattern, so "ta" turns into "ta%", and % or _ inside the key act as
	 * wildcards. outGroupSortOrder is inserted into the SQL as is, so it must be empty or begin
	 * with a connector such as AND.
	 */
	public static Cursor searchFriends(Context context, String key, String outGroupSortOrder) {
		key = key + "%";
		// When the current screen is SelectShareActivity, users whose user_st is not 2 are kept
		// only if they have a non-empty emails value.
		String shareFilter = MyApplication.getCurrentActivity() instanceof SelectShareActivity
				? " AND (( user_st != 2  AND emails IS NOT NULL AND LENGTH(emails) > 0)  OR user_st = 2) " : "";
		// There are eighteen placeholders, one per single or concatenated name column, so args
		// must hold exactly eighteen copies of the key.
		String selection = "friend_type=2 AND (entry_family_name LIKE ? OR entry_first_name LIKE ? OR entry_family_kana LIKE ? OR entry_first_kana LIKE ? OR family_name LIKE ? OR first_name LIKE ? OR family_kana LIKE ? OR first_kana LIKE ? OR family_roma LIKE ? OR first_roma LIKE ? OR family_roma||first_roma LIKE ? OR first_roma||family_roma LIKE ? OR family_name||first_name LIKE ? OR first_name||family_name LIKE ? OR family_kana||first_kana LIKE ? OR entry_family_name||entry_first_name LIKE ? OR entry_first_name||entry_family_name LIKE ? OR entry_family_kana||entry_first_kana LIKE ? ) "
				+ outGroupSortOrder + " AND is_withdraw = 0" + shareFilter;

		String[] args = new String[] {
				key, key, key, key, key, key, key,
				key, key, key, key, key, key, key, key,
				key, key, key
		};
		String sortOrder = ContactStore.buildSortOrder();
		Cursor cFriends = context.getContentResolver().query(UserContract.userUri,
				null, selection, args, sortOrder);
		// The caller owns this cursor and must close it.
		return cFriends;
	}

}
