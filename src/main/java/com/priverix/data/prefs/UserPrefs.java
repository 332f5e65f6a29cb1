/*
 * Keeps account identity and session data in one private preferences file: user id, connect key,
 * login hash, contact details, country and device id. saveUserInfo copies a server Hashtable into
 * the file. Both saveUserInfo and setConnectKey call ApiClient.startSession after writing, so the
 * stored credentials are in place before the session starts. backupConnectKey copies the current
 * key to a separate slot and then clears it.
 */
package com.priverix.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.system.api.ApiClient;

import java.util.Hashtable;
import java.util.Map;

public class UserPrefs extends PrefsBase {
    /**
     * These keys are copied by saveUserInfo when present. email, tel and reg_tel are not in the
     * list and are set only through their own setters, while country is handled separately.
     */
    private static String keys[] = { "user_id", "connect_key", "login_hash", "user_id_code", "email_send_code" };

    private static SharedPreferences getPrefs(Context ctxt) {
        return ctxt.getSharedPreferences("comm_user_pref", Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        return getString(getPrefs(context), "user_id");
    }

    public static String getEmail(Context context) {
        return getString(getPrefs(context), "email");
    }

    public static void setEmail(Context context, String email) {
        putString(getPrefs(context), "email", email);
    }

    /**
     * Creates the device id on first use with CommonUtils.generateDeviceToken and stores it, then
     * reads it back. Later calls return the same value until the file is cleared.
     */
    public static String getDeviceId(Context context) {
        if (getString(getPrefs(context), "device_id") == null) {
            UserPrefs.setDeviceId(context, CommonUtils.generateDeviceToken(context));
        }
        return getString(getPrefs(context), "device_id");
    }

    /**
     * Private, so getDeviceId is the only place a device id gets written.
     */
    private static void setDeviceId(Context context, String deviceId) {
        putString(getPrefs(context), "device_id", deviceId);
    }

    public static String getConnectKey(Context ctxt) {
        return getString(getPrefs(ctxt), "connect_key");
    }

    /**
     * Returns the stored key hashed with CommonUtils.sha1Hex instead of the raw value.
     */
    public static String getEncryptedConnectKey(Context ctxt) {
        return CommonUtils.sha1Hex(getString(getPrefs(ctxt), "connect_key"));
    }

    /**
     * The key is written before startSession runs, so the session starts with the new key. Passing
     * null, as backupConnectKey does, still starts a session.
     */
    public static void setConnectKey(Context ctxt, String connectKey) {
        putString(getPrefs(ctxt), "connect_key", connectKey);
        // call startSession

        ApiClient.getInstance(ctxt).startSession();
    }

    /**
     * Acts only when a key is stored. It copies the key to connect_key_old and then clears it
     * through setConnectKey, which also calls startSession.
     */
    public static void backupConnectKey(Context ctxt) {
        if (UserPrefs.getConnectKey(ctxt) != null) {
            putString(getPrefs(ctxt), "connect_key_old", UserPrefs.getConnectKey(ctxt));
            setConnectKey(ctxt, null);
        }
    }

    public static String getOldConnectKey(Context ctxt) {
        return getString(getPrefs(ctxt), "connect_key_old");
    }

    public static String getLoginHash(Context context) {
        return getString(getPrefs(context), "login_hash");
    }

    public static void setLoginHash(Context ctxt, String loginHash) {
        putString(getPrefs(ctxt), "login_hash", loginHash);
    }

    public static String getEmailSendCode(Context context) {
        return getString(getPrefs(context), "email_send_code");
    }

    public static String getTel(Context context) {
        return getString(getPrefs(context), "tel");
    }

    public static void setTel(Context ctxt, String tel) {
        putString(getPrefs(ctxt), "tel", tel);
    }

    public static String getRegTel(Context context) {
        return getString(getPrefs(context), "reg_tel");
    }

    public static void setRegTel(Context ctxt, String tel) {
        putString(getPrefs(ctxt), "reg_tel", tel);
    }

    public static String getLocalProfileImageUrl(Context context) {
        return getString(getPrefs(context), "local_profileimage_url");
    }

    public static String getFirstAddFriend(Context ctxt) {
        return getString(getPrefs(ctxt), "first_add_friend");
    }

    public static void setFirstAddFriend(Context ctxt, String b) {
        putString(getPrefs(ctxt), "first_add_friend", b);
    }

    public static void setVersionCodeOnEntry(Context ctxt, int versionCode) {
        putInt(getPrefs(ctxt), "version_code_on_entry", versionCode);
    }

    /**
     * Removes only this key and leaves the rest of the user data intact.
     */
    public static void clearVersionCodeOnEntry(Context ctxt) {
        getPrefs(ctxt).edit().remove("version_code_on_entry").commit();
    }

    public static boolean isChangeTalkNotification(Context ctxt) {
        return getBoolean(getPrefs(ctxt), "change_talk_notification");
    }

    public static String getCountry(Context context) {
        return getString(getPrefs(context), "country");
    }

    public static void setCountry(Context ctxt, String country) {
        putString(getPrefs(ctxt), "country", country);
    }

    public static void setChangeTalkNotification(Context ctxt, boolean changeTalkNotification) {
        putBoolean(getPrefs(ctxt), "change_talk_notification", changeTalkNotification);
    }

    /**
     * If a user id is already stored and the incoming user_id differs,
     * AppConfigPrefs.setOnlineLastDate(ctxt, 1) is called first. A missing incoming id counts as
     * different. When no id is stored yet, this step is skipped.
     */
    public static void saveUserInfo(Context ctxt, Hashtable ht) {
        // 前のユーザーIDと異なる場合
        String userId = UserPrefs.getUserId(ctxt);
        if (userId != null) {
            String newUserId = (String) ht.get("user_id");
            if (!userId.equals(newUserId)) {
                AppConfigPrefs.setOnlineLastDate(ctxt, 1);
            }
        }

        SharedPreferences prefs = getPrefs(ctxt);
        // Null values are skipped, so a partial table keeps the older stored values. For example,
        // a table without login_hash leaves the previous hash in place.
        for (String key : keys) {
            String value = (String) ht.get(key);
            if (value != null) {
                putString(prefs, key, value);
            }
        }
        String country = (String) ht.get("country");
        // A country is written only when it is non-empty; an empty string keeps the old country.
        if (country != null && country.length() > 0) {
            putString(prefs, "country", country);
        }

        // call startSession

        ApiClient.getInstance(ctxt).startSession();
    }

    /**
     * Also removes device_id, so the next getDeviceId call generates and stores a new one.
     */
    public static void clear(Context ctxt) {
        getPrefs(ctxt).edit().clear().commit();
    }

    public static Map getAll() {
        return getPrefs(MyApplication.getInstance()).getAll();
    }
}
