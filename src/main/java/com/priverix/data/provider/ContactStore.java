/*
 * Reads and writes user rows through the content resolver at UserContract.userUri, converting
 * between maps of string values and ContentValues or cursors. Every write goes through insertUser.
 * It stamps suggest_date, flattens common_friend_ids, keeps only the keys listed in
 * ContentDefaults and, for a FRIEND row, updates the talk room's visible permission. The save
 * helpers and insertInBackground only build or queue a map for it. Reads return either a cursor
 * the caller must close or a map built by cursorToMap, and buildSortOrder supplies the ordering
 * expression for contact lists.
 */
package com.priverix.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.defaults.ContentDefaults;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.talk.TalkRoomHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactStore {

  /**
   * A single worker thread, so background inserts run one at a time in the order they were queued.
   */
  private static final Executor executor = Executors.newSingleThreadExecutor();

  public static void insertUser(Context context, Map map) {
    // suggest_date is decided before the write, because setSuggestDate has to read the row as it
    // stands before this insert changes it.
    if (FriendType.SUGGEST_FRIEND.getValueString().equals(map.get("friend_type"))) {
      setSuggestDate(context, map);
    }

    // An empty common_friend_ids is written unchanged; a non-empty one is normalised by
    // joinArrayValue first.
    if (map.containsKey("common_friend_ids")) {
      String common_friend_ids = (String) map.get("common_friend_ids");
      if (common_friend_ids.length() > 0) {
        map.put("common_friend_ids", joinArrayValue(common_friend_ids));
      }
    }

    // Only the keys known to ContentDefaults reach the provider; see toContentValues.
    context.getContentResolver().insert(UserContract.userUri, toContentValues(map));
    if (FriendType.FRIEND.getValueString().equals(map.get("friend_type"))) {
      String toUserId = (String) map.get("user_id");
      TalkRoomHelper helper = new TalkRoomHelper(context);
      helper.updateVisiblePermission(toUserId, "1");
    }
  }

  /**
   * Turns a value such as ARRAY:["12","34"] into 12,34. A value without the ARRAY: prefix comes
   * back unchanged, and malformed JSON after the prefix is rethrown as RuntimeException.
   */
  private static String joinArrayValue(String value) {
    if (value.startsWith("ARRAY:")) {
      List<String> ids = new ArrayList<String>();
      try {
        JSONArray array = new JSONArray(value.replaceFirst("ARRAY:", ""));
        for (int i = 0, length = array.length(); i < length; i++) {
          ids.add(array.getString(i));
        }
      } catch (JSONException e) {
        throw new RuntimeException(e);
      }

      return TextUtils.join(",", ids);
    } else {
      return value;
    }
  }

  /**
   * Stamps suggest_date with the current time only when the user has no stored row, or the stored
   * row is not already a suggested friend, so a repeated suggestion keeps its first date. Only the
   * first matching row is checked.
   */
  private static void setSuggestDate(Context context, Map map) {
    boolean setSuggestDate = false;
    Cursor cursor = ContactStore.queryByUserId(context, (String) map.get("user_id"));
    try {
      if (cursor.moveToNext()) {
        String friendType = cursor.getString(cursor.getColumnIndex("friend_type"));
        setSuggestDate = !FriendType.SUGGEST_FRIEND.getValueString().equals(friendType);
      } else {
        setSuggestDate = true;
      }
    } finally {
      cursor.close();
    }
    if (setSuggestDate) {
      map.put("suggest_date",
          String.valueOf(System.currentTimeMillis()));
    }
  }

  /**
   * Hands the map to the single-thread executor. InsertTask also pauses 500 ms after each insert,
   * which spaces queued inserts apart.
   */
  public static void insertInBackground(final Context context, final Map values) {
    executor.execute(new InsertTask(context, values));
  }

  /**
   * The user id is appended as a path segment, e.g. userUri/42, rather than passed as a selection.
   */
  public static Cursor queryByUserId(Context context, String userId) {
    if (userId == null) {
      throw new IllegalArgumentException("userId cannot be null");
    }
    Uri uri = Uri.withAppendedPath(UserContract.userUri, userId);
    return context.getContentResolver().query(uri, null, null, null, null);
  }

  public static Cursor queryByUserIds(Context context, String userIds, String sortOrder) {
    // Accepts only comma-separated digits such as 12,34, because the list is concatenated straight
    // into the selection. An empty string or any spaces fail the check and raise RuntimeException.
    if (!userIds.matches("\\d+(,\\d+)*")) {
      throw new RuntimeException("user_ids:" + userIds);
    }
    return context.getContentResolver().query(
        UserContract.userUri,
        null,
        "user_id in (" + userIds + ")",
        new String[] {},
        sortOrder);
  }

  /**
   * Returns the first row as a map, or null when no row matches.
   */
  public static Map findUserById(Context context, String userId) {
    Map map = null;
    Cursor cursor = ContactStore.queryByUserId(context, userId);

    if (cursor.moveToFirst()) {
      map = cursorToMap(cursor);
    }
    cursor.close();

    return map;
  }

  public static Map findByEntryId(Context context, String entryId) {

    // Checked with the same digits-and-commas pattern as queryByUserIds, then bound as a single
    // selection argument.
    if (!entryId.matches("\\d+(,\\d+)*")) {
      throw new RuntimeException("entry_id:" + entryId);
    }

    Map map = null;
    Cursor cursor = context.getContentResolver().query(
        UserContract.userUri,
        null,
        "entry_id= ?",
        new String[] { entryId },
        null);

    if (cursor.moveToFirst()) {
      map = cursorToMap(cursor);
    }
    cursor.close();

    return map;

  }

  public static Cursor queryCurrentUser(Context context) {
    // Selects the row whose user_id is the signed-in user id from UserPrefs; the caller closes the
    // cursor.
    return context.getContentResolver().query(UserContract.userUri, null,
        "user_id = ?", new String[] { UserPrefs.getUserId(context) }, null);

  }

  /**
   * Copies only keys that exist in ContentDefaults.defaults, so other map entries are dropped.
   * Each value is cast to String, so a non-String value throws ClassCastException. The result then
   * passes through ContentDefaults.applyDefaults.
   */
  private static ContentValues toContentValues(Map map) {
    ContentValues contentValues = new ContentValues();
    Set<String> keys = ContentDefaults.defaults.keySet();
    for (String key : keys) {
      if (map.containsKey(key)) {
        contentValues.put(key, (String) map.get(key));
      }
    }
    return ContentDefaults.applyDefaults(contentValues);
  }

  public static String getDisplayName(Cursor cursor) {
    return CommonUtils.getDisplayNameWithFallback(cursor);
  }

  /**
   * Null columns are left out of the map. display_name and display_kana are computed afterwards
   * and replace any stored column of the same name.
   */
  private static HashMap cursorToMap(Cursor cursor) {
    HashMap map = new HashMap();

    String[] columnNames = cursor.getColumnNames();
    for (int i = 0, length = columnNames.length; i < length; i++) {
      String column = columnNames[i];
      if (!cursor.isNull(i)) {
        map.put(column, cursor.getString(i));
      }
    }
    map.put("display_name",
        CommonUtils.getDisplayNameWithFallback(cursor));
    map.put("display_kana", CommonUtils.getKanaName(cursor));
    return map;
  }

  /**
   * True for FRIEND or FAVORITES; null gives false.
   */
  public static boolean isFriendType(String friendType) {

    return friendType != null
        && (friendType.equals(FriendType.FRIEND.getValueString())
        || friendType.equals(FriendType.FAVORITES.getValueString()));

  }

  /**
   * Saves the signed-in user's image URLs through insertUser, keyed by the id from UserPrefs.
   */
  public static void saveUserImages(Context context, String imageUrl, String thumbUrl) {
    Map values = new HashMap<>();
    values.put("user_id", UserPrefs.getUserId(context));
    values.put("image_url", imageUrl);
    values.put("thumb_url", thumbUrl);
    ContactStore.insertUser(context, values);
  }

  public static void saveCoverImage(Context context, String coverImageUrl) {
    Map values = new HashMap<>();
    values.put("user_id", UserPrefs.getUserId(context));
    values.put("cover_image_url", coverImageUrl);
    ContactStore.insertUser(context, values);
  }

  public static void saveFriendType(Context context,
      String user_id, FriendType friendType) {
    Map values = new HashMap<>();
    values.put("user_id", user_id);
    // friend_type is stored as the numeric value turned into a string.
    values.put("friend_type",
        String.valueOf(friendType.getValue()));
    ContactStore.insertUser(context, values);
  }

  /**
   * Builds a comma-separated ordering expression without the ORDER BY keyword, for use as a
   * sortOrder argument.
   */
  public static String buildSortOrder() {
    final boolean preferSByName = CommonUtils.isJapanese();

    StringBuilder buf = new StringBuilder();
    // The first key buckets rows: 0 when any name or kana field is non-empty, 1 when only an email
    // exists, 2 when only tels exist, 3 otherwise. For example, a row with just an email sorts
    // after every named row.
    buf.append(" case when ");
    buf.append(
        "     family_name!='' or first_name!='' or family_kana!='' or first_kana!='' or family_roma!='' or first_roma!='' ");
    buf.append(
        "     or entry_family_name!='' or entry_first_name!='' or entry_family_kana!='' or entry_first_kana!='' ");
    buf.append("         then 0 ");
    buf.append("     when primary_email !='' or emails !='' ");
    buf.append("         then 1 ");
    buf.append("     when tels !='' ");
    buf.append("         then 2 ");
    buf.append("         else 3 ");
    buf.append(" end , ");

    // In a Japanese locale, rows with any kana come first, then rows sort by kana, family before
    // first, falling back to the entry_ kana. After that they sort by the name fields in the same
    // way.
    if (preferSByName) {
      buf.append(" case ");
      buf.append(
          " when family_kana !='' or first_kana !='' or entry_family_kana !='' or entry_first_kana !='' then 0 ");
      buf.append(" else 1 ");
      buf.append(" end ,  case ");
      buf.append(
          " when family_kana !='' or first_kana !='' then       family_kana ||       first_kana ");
      buf.append(
          "                                          else entry_family_kana || entry_first_kana ");
      buf.append(" end ,  case ");
      buf.append(
          " when family_name !='' or first_name !='' then       family_name ||       first_name ");
      buf.append(
          "                                          else entry_family_name || entry_first_name ");
      buf.append(" end , ");
    } else {
      // In other locales, rows sort by romanised name, then by name, both first name before family
      // name, falling back to the entry_ names.
      buf.append(" case ");
      buf.append(
          " when first_roma !='' or family_roma !='' then       first_roma ||       family_roma ");
      buf.append(
          " when first_name !='' or family_name !='' then       first_name ||       family_name ");
      buf.append(
          "                                          else entry_first_name || entry_family_name ");
      buf.append(" end , ");
    }

    // Ties are broken by primary_email or, when it is empty, by emails, and finally by tels.
    buf.append(" case ");
    buf.append(
        " when primary_email !='' then primary_email ");
    buf.append(
        "                         else emails ");
    buf.append(" end , ");

    buf.append(" tels ");

    return buf.toString();
  }

  // saves the user without its name fields
  public static void saveWithoutNames(Map map) {

    // A missing or empty user_id is ignored silently.
    String userId = (String) map.get("user_id");
    if (CommonUtils.isEmpty(userId)) {
      return;
    }

    // The name keys are removed from the caller's own map, so that map is changed after this call.
    map.remove("first_kana");
    map.remove("first_name");
    map.remove("first_roma");
    map.remove("family_kana");
    map.remove("family_name");
    map.remove("family_roma");

    // Uses the application context because no context is passed in.
    insertUser(MyApplication.getInstance(), map);

  }

  public static String joinFriendNames(Context context, String userIds) {

    // Null or empty ids give null rather than an empty string.
    if (userIds == null || userIds.length() == 0) {
      return null;
    }

    List<String> names = new ArrayList<String>();

    // Names come out in ascending friend_date order. Ids with no row are simply absent, and ids
    // that fail the digits check throw from queryByUserIds.
    Cursor cursor = queryByUserIds(context, userIds, "friend_date ASC");
    try {
      while (cursor.moveToNext()) {
        names.add(getDisplayName(cursor));
      }
    } finally {
      cursor.close();
    }

    return TextUtils.join(", ", names);
  }

  /**
   * Requests user info for each user
   * whose common_friend_count > 0 AND common_friend_ids IS NULL
   */
  public static void refreshCommonFriends(Context context) {
    Cursor cursor = context.getContentResolver().query(
        UserContract.userUri,
        new String[] { "user_id" },
        "user_id IS NOT NULL"
            + " AND common_friend_count > 0"
            + " AND common_friend_ids IS NULL", null, null);
    try {
      // All ids are read into a list before any request is made.
      List<String> userIds = new ArrayList<String>();
      while (cursor.moveToNext()) {
        userIds.add(cursor.getString(cursor.getColumnIndex("user_id")));
      }

      for (String userId : userIds) {
        UserProvider.requestUserInfo(userId);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

}
