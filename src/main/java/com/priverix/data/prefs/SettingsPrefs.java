/*
 * Reads and writes user settings held in one private preferences file. It offers Context-taking
 * wrappers around the PrefsBase helpers and a named setter and getter for each setting. Flags are
 * read with getFlag, getBoolean or getBooleanOrDefault with an explicit default, and two integer
 * settings turn a stored -1 into 1. Allowing talk from non-friends also rewrites talk rows through
 * the content resolver. The pass lock counts as on only when both its flag and a stored passcode
 * are present.
 */
package com.priverix.data.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import app.util.StringUtils;
import com.priverix.MyApplication;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.feature.passcode.PasscodeStore;

import java.util.Map;

public class SettingsPrefs extends PrefsBase {
    private static SharedPreferences getPrefs(Context ctxt) {
        return ctxt.getSharedPreferences("comm_settings_config", Context.MODE_PRIVATE);
    }

    /**
     * These overloads are chosen by the type of the first parameter. The Context version picks the
     * settings file, then delegates to the SharedPreferences version inherited from PrefsBase.
     */
    public static void putBoolean(Context ctxt, String key, boolean b) {
        putBoolean(getPrefs(ctxt), key, b);
    }

    public static void putInt(Context ctxt, String key, int i) {
        putInt(getPrefs(ctxt), key, i);
    }

    public static void putLong(Context ctxt, String key, long l) {
        putLong(getPrefs(ctxt), key, l);
    }

    /**
     * Together with putLong above, this lets callers such as the push-sleep accessors pass only a
     * Context.
     */
    public static long getLong(Context ctxt, String key) {
        return getLong(getPrefs(ctxt), key);
    }

    public static void putString(Context ctxt, String key, String s) {
        putString(getPrefs(ctxt), key, s);
    }

    // 連絡先自動同期
    public static void setContactSyncEnabled(Context ctxt, boolean b) {
        putBoolean(getPrefs(ctxt), "sync_contacts_enabled", b);
    }

    public static boolean isContactSyncEnabled(Context ctxt) {
        return getFlag(getPrefs(ctxt), "sync_contacts_enabled");
    }

    // 誕生日表示の公開設定
    public static void setBirthdayShowState(Context ctxt, int show) {
        putInt(getPrefs(ctxt), "birthday_show_st", show);
    }

    public static int getBirthdayShowState(Context ctxt) {
        return getInt(getPrefs(ctxt), "birthday_show_st");
    }

    // 未読お知らせ件数
    public static void setUnreadNewsCount(Context ctxt, int count) {
        putInt(getPrefs(ctxt), "unread_news_count", count);
    }

    public static int getUnreadNewsCount(Context ctxt) {
        // ctxt が null の場合はアプリケーションのコンテキストを使う
        return getInt(getPrefs(ctxt == null ? MyApplication.getInstance() : ctxt), "unread_news_count");
    }

    // 友人設定
    // 友人設定.タグ設定
    public static boolean isFriendTagDisabled(Context ctxt) {
        return getFlag(getPrefs(ctxt), "friend_tag_disabled");
    }

    public static void setFriendTagDisabled(Context ctxt, boolean disabled) {
        putBoolean(getPrefs(ctxt), "friend_tag_disabled", disabled);
    }

    // 友人設定.友人追加通知受信設定
    public static boolean isFriendAddNotificationDisabled(Context ctxt) {
        // The setter and the getter must use exactly the same key spelling, as written here.
        // Changing it in only one of them would leave the stored value unreachable.
        return getFlag(getPrefs(ctxt), "friand_add_notification_disabled");
    }

    public static void setFriendAddNotificationDisabled(Context ctxt, boolean disabled) {
        putBoolean(getPrefs(ctxt), "friand_add_notification_disabled", disabled);
    }

    // Push通知受信設定.Push通知受信設定
    public static void setPushNotificationDisabled(Context ctxt, boolean disabled) {
        putBoolean(getPrefs(ctxt), "push_notification_disabled", disabled);
    }

    public static boolean isPushNotificationDisabled(Context ctxt) {
        return getFlag(getPrefs(ctxt), "push_notification_disabled");
    }

    public static void setVoiceTalkDisabled(Context ctxt, boolean disabled) {
        putBoolean(getPrefs(ctxt), "voice_talk_disabled", disabled);
    }

    public static boolean isVoiceTalkDisabled(Context ctxt) {
        return getFlag(getPrefs(ctxt), "voice_talk_disabled");
    }

    public static boolean isFriendTalkDisabled(Context ctxt) {
        return getBoolean(getPrefs(ctxt), "friend_talk_disabled");
    }

    public static void setFriendTalkDisabled(Context ctxt, boolean disabled) {
        putBoolean(getPrefs(ctxt), "friend_talk_disabled", disabled);
    }

    // 利用設定.非友達からのTalk受信設定
    public static int getFriendTalkSuggestDisabled(Context ctxt) {
        // A stored -1 is returned as 1, and any other value is returned unchanged. For example, a
        // stored 0 returns 0 and a stored -1 returns 1. The preference is read twice.
        return getInt(getPrefs(ctxt), "friend_talk_suggest_disabled") != -1 ? getInt(getPrefs(ctxt), "friend_talk_suggest_disabled")
                : 1;
    }

    /**
     * The value is always stored. Only when it is 0 does this also rewrite every talk row whose
     * visible_friend_permission is "0" to "1". Any other value touches only the preference, so
     * setting it back later does not revert those rows.
     */
    public static void setFriendTalkSuggestDisabled(Context ctxt, int disabled) {
        putInt(getPrefs(ctxt), "friend_talk_suggest_disabled", disabled);
        if (disabled == 0) {
            // visible_friend_permission が 0 の行を 1 に更新する
            ContentValues cv = new ContentValues();
            cv.put("visible_friend_permission", "1");
            // The update runs synchronously through the content resolver on the caller's thread.
            ctxt.getContentResolver().update(
                    TalkRoomContract.talkUri,
                    cv,
                    "visible_friend_permission= ?",
                    new String[] { "0" });
        }
    }

    public static void setFriendVoiceTalkDisabled(Context ctxt, boolean disabled) {
        // Shares the key spelling "frined_..." with isFriendVoiceTalkDisabled, and the two must
        // match.
        putBoolean(getPrefs(ctxt), "frined_voice_talk_disabled", disabled);
    }

    public static boolean isFriendVoiceTalkDisabled(Context ctxt) {
        return getFlag(getPrefs(ctxt), "frined_voice_talk_disabled");
    }

    // 利用設定.非友達からの電話受信設定
    public static void setFriendVoiceTalkSuggestDisabled(Context ctxt, int disabled) {
        putInt(getPrefs(ctxt), "frined_voice_talk_suggest_disabled", disabled);
    }

    public static int getFriendVoiceTalkSuggestDisabled(Context ctxt) {
        // Uses the same rule as getFriendTalkSuggestDisabled: a stored -1 is read as 1, and other
        // values pass through.
        return getInt(getPrefs(ctxt), "frined_voice_talk_suggest_disabled") != -1 ? getInt(getPrefs(ctxt),
                "frined_voice_talk_suggest_disabled") : 1; // 未設定の場合は 1
    }

    // プロフィール設定.名前検索拒否
    public static void setNameSearchDisabled(Context ctxt, boolean disabled) {
        putBoolean(getPrefs(ctxt), "name_search_disabled", disabled);
    }

    public static boolean isNameSearchDisabled(Context ctxt) {
        return getFlag(getPrefs(ctxt), "name_search_disabled");
    }

    // プロフィール設定.タグ承認
    public static void setNeedTagApproval(Context ctxt, boolean b) {
        putBoolean(getPrefs(ctxt), "need_tag_approval", b);
    }

    public static boolean isNeedTagApproval(Context ctxt) {
        return getFlag(getPrefs(ctxt), "need_tag_approval");
    }

    // 利用設定.非友達メール受信許可
    public static void setNotFriendMailEnabled(Context ctxt, boolean b) {
        putBoolean(getPrefs(ctxt), "enable_not_friend_mail", b);
    }

    public static boolean isNotFriendMailEnabled(Context ctxt) {
        return getFlag(getPrefs(ctxt), "enable_not_friend_mail");
    }

    // Push通知スリープ
    public static void setPushSleepExpireTime(Context ctxt, long time) {
        // Goes through the Context overload of putLong above, which selects the settings file.
        putLong(ctxt, "push_notification_sleep_expire_time", time);
    }

    public static long getPushSleepExpireTime(Context ctxt) {
        return getLong(ctxt, "push_notification_sleep_expire_time");
    }

    // Push通知受信設定.通知時のTALKポップアップ表示
    public static boolean isPushPopupEnabled(Context ctxt) {
        // 未設定の場合はデフォルトでtrue
        return getBooleanOrDefault(getPrefs(ctxt), "push_notification_popup", true);
    }

    // Push通知送信者名を非表示
    public static boolean isPushHideSendUser(Context ctxt) {
        // Defaults to false, so while the key is unset the sender is shown.
        return getBooleanOrDefault(getPrefs(ctxt), "push_notification_hide_send_user", false);
    }

    // Push通知メッセージ本文を非表示
    public static boolean isPushHideMsgDetail(Context ctxt) {
        // This key string is used only here, so any setter must write this exact spelling.
        return getBooleanOrDefault(getPrefs(ctxt), "push_notification_hide_msg_detaile", false);
    }

    // アプリ起動中の通知音なし
    public static boolean isPushInAppSoundDisabled(Context ctxt) {
        // デフォルトで音ありなので"false"
        return getBooleanOrDefault(getPrefs(ctxt), "push_notification_inapp_sound_disabled", false);
    }

    // アプリ起動中の通知バイブなし
    public static boolean isPushInAppVibrationDisabled(Context ctxt) {
        return getBooleanOrDefault(getPrefs(ctxt), "push_notification_inapp_vibration_disabled", false);
    }

    // アプリ起動中の通知LEDなし
    public static boolean isPushInAppLedDisabled(Context ctxt) {
        return getBooleanOrDefault(getPrefs(ctxt), "push_notification_inapp_led_disabled", false);
    }

    public static String getPushInAppSoundRingtoneUri(Context ctxt) {
        // Defaults to null, so callers must handle a missing ringtone URI.
        return getStringOrDefault(getPrefs(ctxt), "push_notification_inapp_sound_ringtone_uri", null);
    }

    /**
     * Uses the application Context, so it can be called without one. Returns true only when
     * pass_lock_enabled is set and PasscodeStore.loadCode returns a non-empty code. The flag
     * alone, with an empty passcode, gives false.
     */
    public static boolean isPassLockEnabled() {
        Context ctxt = MyApplication.getInstance();
        if (getBooleanOrDefault(getPrefs(ctxt), "pass_lock_enabled", false) && StringUtils.isNotEmpty(PasscodeStore.loadCode())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes every setting in this file. Afterwards, getters with explicit defaults return those
     * defaults again; for example, isPushPopupEnabled returns true.
     */
    public static void clear(Context ctxt) {
        getPrefs(ctxt).edit().clear().commit();
    }

    /**
     * Reads through the application Context rather than a caller's Context.
     */
    public static Map getAll() {
        return getPrefs(MyApplication.getInstance()).getAll();
    }
}
