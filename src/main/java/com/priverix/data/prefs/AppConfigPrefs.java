/*
 * Wraps the private shared-preferences file comm_app_config with one typed get/set pair per key,
 * plus a few helpers that derive values. Most writes go through PrefsBase, which commits
 * synchronously; clearLatestFriendUserId and clearAll edit and commit directly. Because
 * getAppPrefs ignores its Context, the same file opens whatever Context a caller passes. Unset
 * keys read as null for strings, false for booleans, 0 for longs and -1 for ints, unless a method
 * gives its own default.
 */
package com.priverix.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import app.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class AppConfigPrefs extends PrefsBase {
  /**
   * The context argument is unused: the file always comes from the application singleton.
   */
  private static SharedPreferences getAppPrefs(Context context) {
    return MyApplication.getInstance().getSharedPreferences("comm_app_config", Context.MODE_PRIVATE);
  }

  public static void setDbId(Context context, String dbId) {
    putString(getAppPrefs(context), "dbid", dbId);
  }

  public static String getDbId(Context context) {
    return getString(getAppPrefs(context), "dbid");
  }

  public static void setWebViewUrl(Context context, String webViewUrl) {
    putString(getAppPrefs(context), "web_view_url", webViewUrl);
  }

  public static String getWebViewUrl(Context context) {
    return getString(getAppPrefs(context), "web_view_url");
  }

  public static void setWebViewEndDate(Context context, String webViewEndDate) {
    putString(getAppPrefs(context), "web_view_end_date", webViewEndDate);
  }

  public static String getWebViewEndDate(Context context) {
    return getString(getAppPrefs(context), "web_view_end_date");
  }

  public static void setDialogButtons(Context context, String dialogButtons) {
    putString(getAppPrefs(context), "dialog_buttons", dialogButtons);
  }

  public static String getDialogButtons(Context context) {
    return getString(getAppPrefs(context), "dialog_buttons");
  }

  public static String getDialogTitle(Context context) {
    return getString(getAppPrefs(context), "dialog_title");
  }

  public static void setDialogTitle(Context context, String dialogTitle) {
    putString(getAppPrefs(context), "dialog_title", dialogTitle);
  }

  public static String getDialogMessage(Context context) {
    return getString(getAppPrefs(context), "dialog_message");
  }

  public static void setDialogMessage(Context context, String dialogMessage) {
    putString(getAppPrefs(context), "dialog_message", dialogMessage);
  }

  public static void setDialogEndDate(Context context, String endDate) {
    putString(getAppPrefs(context), "dialog_end_date", endDate);
  }

  public static String getDialogEndDate(Context context) {
    return getString(getAppPrefs(context), "dialog_end_date");
  }

  public static void setAlreadyShowDialog(Context context, boolean alreadyShow) {
    putBoolean(getAppPrefs(context), "first_friend_add already_show_dialog", alreadyShow);
  }

  public static boolean isAlreadyShowDialog(Context context) {
    return getBoolean(getAppPrefs(context), "first_friend_add already_show_dialog");
  }

  public static void setRecvNotification(Context context, boolean flag) {
    putBoolean(getAppPrefs(context), "first_friend_add_recv_notification", flag);
  }

  public static boolean isRecvNotification(Context context) {
    return getBoolean(getAppPrefs(context), "first_friend_add_recv_notification");
  }

  public static void setFacebookConnected(Context context, boolean connected) {
    putBoolean(getAppPrefs(context), "facebook_connected", connected);
  }

  /**
   * A non-empty uid profile value alone makes this true, without reading the stored flag. When the
   * uid is null or empty, the stored flag decides, and it defaults to false.
   */
  public static boolean isFacebookConnected(Context context) {
    String uid = FacebookPrefs.getProfileValue(context, "uid");
    return (uid != null && uid.length() > 0)
      ? true
      : getBoolean(getAppPrefs(context), "facebook_connected");
  }

  /**
   * Only the exact string "1" counts as done; a missing key (null) or any other stored text reads
   * as false.
   */
  public static boolean isReviewDone(Context context) {
    String reviewDone = getString(getAppPrefs(context), "review_has_done");
    return reviewDone != null && reviewDone.equals("1");
  }

  /**
   * Writes "1", the only value isReviewDone accepts; nothing in this class resets it except
   * clearAll.
   */
  public static void setReviewDone(Context context) {
    putString(getAppPrefs(context), "review_has_done", "1");
  }

  public static boolean isTutorialDone(Context context) {
    String done = getString(getAppPrefs(context), "tutorial_done");
    return done != null && done.equals("1");
  }

  /**
   * Stores "0" for false, which isTutorialDone treats the same as a missing key.
   */
  public static void setTutorialDone(Context context, boolean done) {
    String flag = done ? "1" : "0";
    putString(getAppPrefs(context), "tutorial_done", flag);
  }

  public static void setTutorialNewregStep(Context context, int step) {
    putInt(getAppPrefs(context), "tutorial_newreg_step", step);
  }

  /**
   * Returns -1 when no step has been stored, because PrefsBase.getInt defaults to -1.
   */
  public static int getTutorialNewregStep(Context context) {
    return getInt(getAppPrefs(context), "tutorial_newreg_step");
  }

  public static void setTutorialLoginStatus(Context context, boolean status) {
    putBoolean(getAppPrefs(context), "tutorial_login_status", status);
  }

  public static boolean isTutorialLoginStatus(Context context) {
    return getBoolean(getAppPrefs(context), "tutorial_login_status");
  }

  /**
   * Takes no Context, so it passes MyApplication.getInstance(), which getAppPrefs ignores in any
   * case.
   */
  public static void setDeleteMsgAnnounceDone(boolean done) {
    putBoolean(getAppPrefs(MyApplication.getInstance()), "delete_msg_announce_done", done);
  }

  public static boolean isDeleteMsgAnnounceDone() {
    return getBoolean(getAppPrefs(MyApplication.getInstance()), "delete_msg_announce_done");
  }

  public static void setDeleteMsgAlertDone(boolean done) {
    putBoolean(getAppPrefs(MyApplication.getInstance()), "delete_msg_alert_done", done);
  }

  public static boolean isDeleteMsgAlertDone() {
    return getBoolean(getAppPrefs(MyApplication.getInstance()), "delete_msg_alert_done");
  }

  /**
   * Stores regType.getValue(), so the key holds 0, 1 or 2 rather than the enum's name.
   */
  public static void setRegType(Context context, RegType regType) {
    putInt(getAppPrefs(context), "reg_type", regType.getValue());
  }

  /**
   * Each value gets its own editor and commit: tel is written first, then phoneCode.
   */
  public static void setRequestedTel(Context context, String tel, String phoneCode) {
    putString(getAppPrefs(context), "reqphone_requested_tel", tel);
    putString(getAppPrefs(context), "reqphone_requested_phone_code", phoneCode);
  }

  public static String getRequestedTel(Context context) {
    return getString(getAppPrefs(context), "reqphone_requested_tel");
  }

  public static String getRequestedPhoneCode(Context context) {
    return getString(getAppPrefs(context), "reqphone_requested_phone_code");
  }

  public static void setContactsUpdated(Context context, boolean updated) {
    putBoolean(getAppPrefs(context), "is_contacts_updated", updated);
  }

  public static boolean isContactsUpdated(Context context) {
    return getBoolean(getAppPrefs(context), "is_contacts_updated");
  }

  public static String getLastSelectedTab(Context context) {
    return getString(getAppPrefs(context), "last_selected_tab");
  }

  public static void setLastFriendDate(Context context, long lastDate) {
    putLong(getAppPrefs(context), "last_friend_date", lastDate);
  }

  /**
   * An unset key reads as 0, and the Long from PrefsBase is unboxed to long here.
   */
  public static long getLastFriendDate(Context context) {
    return getLong(getAppPrefs(context), "last_friend_date");
  }

  public static void resetNewFriendThreshold(Context context) {
    // Eight hours before now, in seconds
    long threshold = System.currentTimeMillis() / 1000L - 28800L;
    // Worked example: at 1,000,000 seconds since the epoch, the stored threshold is 1,000,000 -
    // 28,800 = 971,200. The value is in seconds, unlike the millisecond clock it is taken from.
    putLong(getAppPrefs(context), "threshold_new_friend", threshold);
  }

  public static long getNewFriendThreshold(Context context) {
    return getLong(getAppPrefs(context), "threshold_new_friend");
  }

  public static void setFriendlistBlankDisplay(Context context, boolean isBlankDisplay) {
    putBoolean(getAppPrefs(context), "friendlist_blank_display", isBlankDisplay);
  }

  public static boolean isFriendlistBlankDisplay(Context context) {
    return getBoolean(getAppPrefs(context), "friendlist_blank_display");
  }

  public static void setInstallReferrer(Context context, String referrer) {
    putString(getAppPrefs(context), "install_referrer", referrer);
  }

  public static String getInstallReferrer(Context context) {
    return getString(getAppPrefs(context), "install_referrer");
  }

  public static void setInstallReferrerSent(Context context, boolean isSent) {
    putBoolean(getAppPrefs(context), "install_referrer_send", isSent);
  }

  public static boolean isInstallReferrerSent(Context context) {
    return getBoolean(getAppPrefs(context), "install_referrer_send");
  }

  /**
   * The int is widened to a Long and stored under a long key; getOnlineLastDate narrows it back to
   * int.
   */
  public static void setOnlineLastDate(Context context, int lastDate) {
    putLong(getAppPrefs(context), "online_last_date", Long.valueOf(lastDate));
  }

  /**
   * An unset key (0) is reported as 1, and a stored 0 looks the same as unset, so callers never
   * get 0. For example, nothing stored gives 1, and a stored 1500 gives 1500.
   */
  public static int getOnlineLastDate(Context context) {
    long lastDate = getLong(getAppPrefs(context), "online_last_date");
    return (int) (lastDate == 0L ? 1L : lastDate);
  }

  public static void setTmpSendImagePath(Context context, String path) {
    putString(getAppPrefs(context), "tmp_send_image_path", path);
  }

  public static String getTmpSendImagePath(Context context) {
    return getString(getAppPrefs(context), "tmp_send_image_path");
  }

  public static boolean hasNewFeed(Context context) {
    return getBoolean(getAppPrefs(context), "has_new_feed");
  }

  public static void setHasNewFeed(Context context, boolean value) {
    putBoolean(getAppPrefs(context), "has_new_feed", value);
  }

  public static long getLastPrivateAlbumDate(Context context) {
    return getLong(getAppPrefs(context), "last_private_album_date");
  }

  public static void setLastPrivateAlbumDate(Context context, long lastDate) {
    putLong(getAppPrefs(context), "last_private_album_date", lastDate);
  }

  /**
   * Removes in place from the caller's sourceIds every ID in the stored comma-separated list, then
   * returns how many remain; the set is changed, not copied. A null stored list removes nothing,
   * and split with limit 0 drops trailing empty entries. For example, stored "a,c" with sourceIds
   * {a, b, c} leaves {b} and returns 1.
   */
  public static int removeSuggestedFriends(Context context, TreeSet sourceIds) {
    String ids = getSuggestedFriendIds(context);
    String[] idArr = new String[0];
    if (ids != null) {
      idArr = ids.split(",", 0);
    }
    int length = idArr.length;
    for (int i = 0; i < length; i++) {
      String userId = idArr[i];
      if (sourceIds.contains(userId)) {
        sourceIds.remove(userId);
      }
    }
    return sourceIds.size();
  }

  public static String getSuggestedFriendIds(Context context) {
    return getString(getAppPrefs(context), "suggested_friend_ids");
  }

  /**
   * moveToPosition(-1) rewinds the cursor so every row is read, wherever it was left. Non-empty
   * user_id values go into a TreeSet, which sorts them and drops duplicates, and that set replaces
   * the whole stored list. The cursor must have a user_id column, and it is left past its last
   * row, not closed.
   */
  public static void saveSuggestedFriends(Context context, Cursor cursor) {
    TreeSet ids = new TreeSet();
    cursor.moveToPosition(-1);
    while (cursor.moveToNext()) {
      String userId = cursor.getString(cursor.getColumnIndex("user_id"));
      if (!CommonUtils.isEmpty(userId)) ids.add(userId);
    }
    storeSuggestedFriends(context, ids);
  }

  /**
   * Joins the IDs in sorted order, adding a comma before each one once result is non-empty; for
   * example, {b, a} becomes "a,b". An empty set stores the empty string rather than removing the
   * key.
   */
  private static void storeSuggestedFriends(Context context, TreeSet ids) {
    String result = "";
    for (Iterator i = ids.iterator(); i.hasNext();) {
      if (!CommonUtils.isEmpty(result)) {
        result = result + ",";
      }
      result = result + ((String) i.next());
    }
    putString(getAppPrefs(context), "suggested_friend_ids", result);
  }

  /**
   * Maps the unset marker -1 to 0, so a missing step reads as step 0; a stored -1 reads the same
   * way.
   */
  public static int getReAuthStep(Context context) {
    int step = getInt(getAppPrefs(context), "re_auth_step");
    return step == -1 ? 0 : step;
  }

  public static void setTutorialSyncContacts(Context context, boolean synced) {
    putBoolean(getAppPrefs(context), "tutorial_is_execute_synccontacts", synced);
  }

  public static boolean isTutorialSyncContacts(Context context) {
    return getBoolean(getAppPrefs(context), "tutorial_is_execute_synccontacts");
  }

  /**
   * Kept as a string; returns "50" when the key is unset.
   */
  public static String getUploadContactsSize(Context context) {
    return getStringOrDefault(getAppPrefs(context), "upload_contacts_size", "50");
  }

  public static void setAbTestType(Context context, String type) {
    putString(getAppPrefs(context), "ab_test_type", type);
  }

  public static String getAbTestType(Context context) {
    return getString(getAppPrefs(context), "ab_test_type");
  }

  public static boolean isAppealClosed(Context context) {
    return getBoolean(getAppPrefs(context), "appeal_closed");
  }

  public static void setAppealClosed(Context context, boolean closed) {
    putBoolean(getAppPrefs(context), "appeal_closed", closed);
  }

  public static boolean isAppealBackgroundData(Context context) {
    return getBoolean(getAppPrefs(context), "appeal_background_data");
  }

  public static void setAppealBackgroundData(Context context, boolean backgroundData) {
    putBoolean(getAppPrefs(context), "appeal_background_data", backgroundData);
  }

  public static boolean isAppealAccountMissing(Context context) {
    return getBoolean(getAppPrefs(context), "appeal_account_missing");
  }

  public static void setAppealAccountMissing(Context context, boolean missing) {
    putBoolean(getAppPrefs(context), "appeal_account_missing", missing);
  }

  public static String getGcmRegistrationErrorId(Context context) {
    return getString(getAppPrefs(context), "gcm_registration_error_id");
  }

  public static void setGcmRegistrationErrorId(Context context, String errorId) {
    putString(getAppPrefs(context), "gcm_registration_error_id", errorId);
  }

  public static String getLatestFriendUserId(Context context) {
    return getString(getAppPrefs(context), "latest_friend_user_id");
  }

  public static void setLatestFriendUserId(Context context, String userId) {
    putString(getAppPrefs(context), "latest_friend_user_id", userId);
  }

  /**
   * Removes the key instead of storing an empty value, so getLatestFriendUserId returns null
   * afterwards.
   */
  public static void clearLatestFriendUserId(Context context) {
    getAppPrefs(context).edit().remove("latest_friend_user_id").commit();
  }

  /**
   * Defaults to 0 when unset, not the -1 that getInt would give.
   */
  public static int getLatestSuggestTabSelection(Context context) {
    return getIntOrDefault(getAppPrefs(context), "latest_suggest_friend_tab_selection", 0);
  }

  public static void setLatestSuggestTabSelection(Context context, int selection) {
    putInt(getAppPrefs(context), "latest_suggest_friend_tab_selection", selection);
  }

  /**
   * Writes only when StringUtils.isNotEmpty accepts the code, so a rejected value leaves any
   * stored code in place.
   */
  public static void setOnlineCountryCode(String countryCode) {
    if (StringUtils.isNotEmpty(countryCode))
      putString(getAppPrefs(MyApplication.getInstance()), "online_country_code", countryCode);
  }

  private static String getOnlineCountryCode() {
    return getString(getAppPrefs(MyApplication.getInstance()), "online_country_code");
  }

  /**
   * True when no code passes StringUtils.isNotEmpty, or when the code is exactly "JP". The
   * comparison is case-sensitive, so "jp" gives false.
   */
  public static boolean isJapanOrUnknownCountry() {
    String countryCode = getOnlineCountryCode();
    return !StringUtils.isNotEmpty(countryCode)
      ? true
      : "JP".equals(countryCode);
  }

  /**
   * Clears every key in comm_app_config in a single commit, tutorial flags and the
   * suggested-friend list included.
   */
  public static void clearAll(Context context) {
    getAppPrefs(context).edit().clear().commit();
  }

  /**
   * Takes no Context and returns every entry in comm_app_config.
   */
  public static Map getAllPrefs() {
    return getAppPrefs(MyApplication.getInstance()).getAll();
  }
}
