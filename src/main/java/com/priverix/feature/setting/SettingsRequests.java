/*
 * Builds set_attribute API requests for the settings screens and sends them through ApiClient with
 * the user's credentials. Each request carries a device-token request id, the attribute key and a
 * value rendered as text. Booleans become "1" or "0", and ints become decimal. Most public setters
 * attach a dedicated callback built from the same context and value, so the reply can be matched
 * to the requested value. setBooleanAttribute and setStringAttribute instead report success as "1"
 * or "0" to a caller-supplied MapProcessor. setPassword uses a separate set_password request type.
 */
package com.priverix.feature.setting;

import android.content.Context;

import app.util.MapProcessor;

import com.priverix.common.util.CommonUtils;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.HashMap;
import java.util.Map;

public class SettingsRequests {

    /**
     * Prefixes the class name, e.g. "hide_name_search" becomes
     * "com.priverix.feature.setting.SettingsRequests.hide_name_search"; the result callbacks use such
     * keys as broadcast actions.
     */
    public static String getKey(String key) {
        return SettingsRequests.class.getName() + "." + key;
    }

    /**
     * Broadcast action strings, each formed by getKey from the attribute name. They are computed
     * once when the class is initialized.
     */
    public static final String PUSH_NOTIFICATION_DISABLE_FRIEND_ADD = getKey("push_notification_disable_friend_add");
    public static final String DISABLE_VOICE_TALK = getKey("disable_voice_talk");
    public static final String DISABLE_NOT_FRIEND_VOICE_TALK = getKey("disable_not_friend_voice_talk");
    public static final String RECOMMEND_NOT_FRIEND_CALLER =getKey("recommend_not_friend_caller");
    public static final String DISABLE_NOT_FRIEND_TALK = getKey("disable_not_friend_talk");
    public static final String RECOMMEND_NOT_FRIEND_SENDER = getKey("recommend_not_friend_sender");
    public static final String DISABLE_NOT_FRIEND_TAG = getKey("disable_not_friend_tag");
    public static final String HIDE_NAME_SEARCH = getKey("hide_name_search");
    public static final String NEED_TAG_APPROVAL = getKey("need_tag_approval");

    /**
     * Holds the same string as NEED_TAG_APPROVAL, so either constant matches the broadcast sent by
     * NeedTagApprovalCallback.
     */
    public static final String NEED_TAG_APPROVAL_COPY = getKey("need_tag_approval");
    public static final String PUSH_NOTIFICATION_INAPP_DISABLE_SOUND = getKey("push_notification_inapp_disable_sound");
    public static final String PUSH_NOTIFICATION_INAPP_DISABLE_VIBRATION = getKey("push_notification_inapp_disable_vibration");
    public static final String PUSH_NOTIFICATION_INAPP_DISABLE_LED = getKey("push_notification_inapp_disable_led");

    /**
     * The three put helpers below build identical parameter sets and differ only in how attr_value
     * is rendered. For example, true is sent as "1" and false as "0".
     */
    private static void putBooleanAttribute(final Context context, final String key, final boolean value, HashtableCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("request_id", CommonUtils.generateDeviceToken(context));
        params.put("type", "set_attribute");
        params.put("attr_key", key);
        params.put("attr_value", Integer.toString(value ? 1 : 0));

        // The server's reply is handed to callback. The callbacks in this package check
        // ApiClient.isStatusOk before touching local state.
        ApiClient.getInstance(context).sendWithCredentials(params, callback);
    }

    /**
     * Sends the int as plain decimal text; for example, 2 becomes "2".
     */
    private static void putIntAttribute(final Context context, final String key, final int value, HashtableCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("request_id", CommonUtils.generateDeviceToken(context));
        params.put("type", "set_attribute");
        params.put("attr_key", key);
        params.put("attr_value", Integer.toString(value));

        ApiClient.getInstance(context).sendWithCredentials(params, callback);
    }

    /**
     * Sends the value unchanged. No conversion or checking is done here.
     */
    private static void putStringAttribute(final Context context, final String key, final String value, HashtableCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("request_id", CommonUtils.generateDeviceToken(context));
        params.put("type", "set_attribute");
        params.put("attr_key", key);
        params.put("attr_value", value);

        ApiClient.getInstance(context).sendWithCredentials(params, callback);
    }

    /**
     * Uses the same "1"/"0" encoding as putBooleanAttribute. Instead of updating SettingsPrefs, it
     * reports the outcome to the caller's MapProcessor.
     */
    public static void setBooleanAttribute(final Context context, final String key, final boolean value, MapProcessor callback) {
        setStringAttribute(context, key, Integer.toString(value ? 1 : 0), callback);
    }

    public static void setStringAttribute(final Context context, final String key, final String value, MapProcessor callback) {
        // Works for any key. Nothing is stored locally, and the caller decides what to do with the
        // "1"/"0" result.
        putStringAttribute(context, key, value, new SetBirthdayResultCallback(callback));
    }


    /**
     * Birthday visibility is an int, not a flag. BirthdayShowStatusCallback stores it on success
     * and sends no broadcast.
     */
    public static void setBirthdayShowStatus(final Context context, final int newValue) {
        putIntAttribute(context, "birthday_show_st", newValue, new BirthdayShowStatusCallback(context, newValue));
    }

    /**
     * Each setter from here on passes its context and value both to the request and to the
     * callback's constructor. The callback therefore knows which value was asked for when the
     * reply arrives.
     */
    public static void setPushNotificationDisableDevice(final Context context, final boolean value) {
        putBooleanAttribute(context, "push_notification_disable_device", value, new PushDisableCallback(context, value));
    }

    public static void setPushNotificationDisableFriendAdd(final Context context, final boolean value) {
        putBooleanAttribute(context, "push_notification_disable_friend_add", value, new PushFriendAddCallback(context, value));
    }

    public static void setDisableVoiceTalk(final Context context, final boolean value) {
        putBooleanAttribute(context, "disable_voice_talk", value, new VoiceTalkCallback(context, value));
    }

    public static void setDisableNotFriendTalk(final Context context, final boolean value) {
        putBooleanAttribute(context, "disable_not_friend_talk", value, new NotFriendTalkCallback(context, value));
    }

    /**
     * Sent as an int, unlike the flag-style settings around it.
     */
    public static void setRecommendNotFriendSender(final Context context, final int value) {
        putIntAttribute(context, "recommend_not_friend_sender", value, new RecommendNotFriendCallback(context, value));
    }

    public static void setDisableNotFriendTag(final Context context, final boolean value) {
        putBooleanAttribute(context, "disable_not_friend_tag", value, new NotFriendTagCallback(context, value));
    }

    public static void setDisableNotFriendVoiceTalk(final Context context, final boolean value) {
        putBooleanAttribute(context, "disable_not_friend_voice_talk", value, new DisableNotFriendVoiceTalkCallback(context, value));
    }

    /**
     * The int reaches SettingsPrefs.setFriendVoiceTalkSuggestDisabled through
     * RecommendNotFriendCallerCallback when the server accepts it.
     */
    public static void setRecommendNotFriendCaller(final Context context, final int value) {
        putIntAttribute(context, "recommend_not_friend_caller", value, new RecommendNotFriendCallerCallback(context, value));
    }

    public static void setHideNameSearch(final Context context, final boolean value) {
        putBooleanAttribute(context, "hide_name_search", value, new HideNameSearchCallback(context, value));
    }

    public static void setNeedTagApproval(final Context context, final boolean value) {
        putBooleanAttribute(context, "need_tag_approval", value, new NeedTagApprovalCallback(context, value));
    }

    public static void setEnableNotFriendMail(final Context context, final boolean value) {
        putBooleanAttribute(context, "enable_not_friend_mail", value, new EnableNotFriendMailCallback(context, value));
    }

    /**
     * This request has no attr_key. The caller's HashtableCallback receives the raw reply
     * directly, with no local state written here. Note that callback comes before password in the
     * argument list.
     */
    public static void setPassword(final Context context, final HashtableCallback callback, final String password) {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("request_id", CommonUtils.generateDeviceToken(context));
    	params.put("type", "set_password");
    	params.put("password", password);

    	ApiClient.getInstance(context).sendWithCredentials(params, callback);
    }

}
