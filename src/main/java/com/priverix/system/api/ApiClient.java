/*
 * A singleton HTTP client that POSTs form and multipart data to the server's _api endpoint, sends
 * the stored user id and connect key as cookies, and applies server push messages to local
 * storage. Form requests go through postForm, and uploads go through the helper threads, which
 * call back into the package-private methods here; all of them end in executeWithRetry, which
 * builds a new DefaultHttpClient per call and returns the body text or null. handlePush routes
 * each push by its type to update messages, contacts, rooms and preferences, then passes it to
 * EventBus. Nested JSON travels through string maps as OBJECT:- or ARRAY:-prefixed text, which
 * getJsonValue adds and toJsonValue removes.
 */
package com.priverix.system.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.Navigator;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.FriendQuery;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.SendStatus;
import com.priverix.feature.feed.FeedSyncManager;
import com.priverix.feature.friend.FriendUpdateNotifier;
import com.priverix.feature.talk.TalkActivity;
import com.priverix.feature.talk.TalkRoomHelper;
import com.priverix.feature.voice_talk.TalkHistoryWriter;
import com.priverix.feature.voice_talk.VoiceTalkActivity;
import com.priverix.system.gcm.GcmHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    // The system property "priverix.server" (host:httpPort:onlinePort) points the client at a
    // local server instead of the given host; OnlineManager reads the same property.
    private final String[] server = System.getProperty("priverix.server", "").split(":");
    private String host = server.length == 3 ? server[0] : "ssl.messenger.example";
    /**
     * This is package-private because the request threads append "_api" to it. syncCookies also
     * uses it as the cookie URL. The third property part is not read here.
     */
    String baseUrl = server.length == 3 ? "http://" + host + ":" + server[1] + "/" : "https://" + host + "/";

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive.
     */
    static Context appContext;

    private static ApiClient instance;

    /**
     * Creates the instance lazily. The context argument matters only on the first call, because
     * later calls return the existing instance unchanged.
     */
    public static ApiClient getInstance(Context context) {

        if (instance == null) {
            instance = new ApiClient(context);
        }

        return instance;
    }

    /**
     * appContext must be assigned first, because initUserAgent builds a WebView from it and
     * OnlineManager.init receives it.
     */
    private ApiClient(Context context) {
        appContext = context.getApplicationContext();
        init();
        initUserAgent();

        OnlineManager.init(appContext);
    }

    private static String userAgent;

    /**
     * The WebView is created only to read the platform's default user agent string, which
     * createHttpClient then sets on every HTTP request.
     */
    private void initUserAgent() {
        WebView v = new WebView(appContext);
        userAgent = v.getSettings().getUserAgentString();
    }

    private String executeRequest(HttpRequestBase request) {

        return executeWithRetry(request, 10 * 1000);
    }

    /**
     * Makes one attempt and returns the body text only for HTTP 200. Network errors are caught
     * here, and so are non-200 statuses, which ResponseStringHandler turns into a
     * RuntimeException. In every failure case the caller gets null after a one-second pause, so
     * callers must treat null as failure.
     */
    String executeWithRetry(HttpRequestBase request, int timeout) {
        DefaultHttpClient httpClient = null;
        try {

            httpClient = createHttpClient();

            return (String) httpClient.execute(request, new ResponseStringHandler(this));

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {

            // No client is reused, so shutting down its connection manager in finally releases its
            // connections on both the success and the failure path.
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        // if there is a problem - wait a little before returning
        try {
            Thread.sleep(1 * 1000);
        } catch (InterruptedException ie) {
        }

        return null;
    }


    /**
     * POSTs a URL-encoded form.
     *
     * @param url    URL to POST to
     * @param params params Hash containing name/value pairs.
     * @return Contents of response.
     */
    String postForm(String url, Map params) {
        // Every key and value in params must be a String, or the casts throw ClassCastException.
        // Each entry becomes one URL-encoded form field; for example, {type=chk} becomes the body
        // type=chk.
        HttpPost httpost = new HttpPost(url);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>(params.size());

        String name, val = null;
        for (Iterator iter = params.keySet().iterator(); iter.hasNext(); ) {
            name = (String) iter.next();
            val = (String) params.get(name);
            nvps.add(new BasicNameValuePair(name, val));
        }

        try {
            // If building the entity fails, the POST is still sent, only without a body.
            httpost.setEntity(new UrlEncodedFormEntity(nvps));
        } catch (UnsupportedEncodingException e) {
            //ignore
        }


        return executeRequest(httpost);
    }

    /**
     * Returns at once. The POST runs, and the callback's submitTask is called, on the new
     * ApiRequestThread.
     */
    public void requestApi(Map params, ApiRequest apiRequest) {
        new ApiRequestThread(this, params, apiRequest)
                .start();
    }

    /**
     * Hands a credentialed "chk" request to OnlineManager through sendCheckRequest, then starts
     * BitmapUploadThread to build and POST the multipart body.
     */
    public void uploadImage(Bitmap bitmap, Map params, HashtableCallback successCallback,
                            HashtableCallback failCallback) {
        sendCheckRequest();
        BitmapUploadThread uploadThread = new BitmapUploadThread(this, params,
                bitmap, successCallback, failCallback);

        uploadThread.start();

    }

    public void postWithCallback(String url, Map params, HashtableCallback callback) {
        sendCheckRequest();
        new UploadTask(this, url, params, callback)
                .start();


    }

    /**
     * Writes only the header of the file part. The caller must follow it with the JPEG bytes, a
     * CRLF and the closing boundary, and the boundary text must match the one declared in the
     * request's Content-Type header.
     */
    void writeImagePartHeader(PrintStream outputStream) {
        outputStream.print("--comm-android-boundary\r\n");
        outputStream.print("Content-Disposition: form-data; name=\"data\"; filename=\"no_name.jpg\"\r\n");
        outputStream.print("Content-Type: image/jpeg\r\n");
        outputStream.print("\r\n");
    }

    /**
     * Writes one multipart part per entry, each opened by the boundary line. Values are cast to
     * String, and PrintStream would print a null value as the text "null".
     */
    void writeFormFields(Map params, PrintStream outputStream) {
        // write form params
        String name, value;
        for (Iterator iter = params.keySet().iterator(); iter.hasNext(); ) {
            name = (String) iter.next();
            outputStream.print("--comm-android-boundary\r\n");
            outputStream.print("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
            outputStream.print("\r\n");
            outputStream.print((String) params.get(name));
            outputStream.print("\r\n");
        }


    }

    /**
     * Uses a Hashtable because sendWithCredentials adds the credential fields to this same map.
     */
    private void sendCheckRequest() {
        Hashtable paramHash = new Hashtable();
        paramHash.put("type", "chk");
        sendWithCredentials(paramHash, null);
    }

    /**
     * Each request gets a new client with the WebView user agent and fixed 10-second connect and
     * socket timeouts.
     */
    private DefaultHttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10 * 1000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10 * 1000);


        // Credential cookies are added only when a user id is stored. Hashtable rejects null
        // values, so a stored user id also needs either a connect key or an old connect key. When
        // both keys exist, the current one wins.
        if (UserPrefs.getUserId(appContext) != null) {

            Hashtable cookieParams = new Hashtable();

            cookieParams.put("user_id", UserPrefs.getUserId(appContext));

            String key = UserPrefs.getConnectKey(appContext);

            cookieParams.put("connect_key", key != null ? key : UserPrefs.getOldConnectKey(appContext));


            for (Object keyValue : cookieParams.keySet()) {
                String cookieName = (String) keyValue;

                BasicClientCookie cookie = new BasicClientCookie(cookieName, (String) cookieParams.get(cookieName));
                // Scoping the cookie to host and path "/" makes it go with every request under
                // baseUrl.
                cookie.setDomain(host);
                cookie.setPath("/");

                client.getCookieStore().addCookie(cookie);
            }
        }


        return client;
    }


    public void startSession() {
        OnlineManager.scheduleRefresh();
    }

    public void retainSession() {
        OnlineManager.scheduleRetain();
    }

    public void stopSession() {
        OnlineManager.scheduleRelease();
    }

    /**
     * Copies the credentials into the WebView CookieManager for baseUrl, together with language
     * and app version fields, so WebView requests to the server carry them too. setCookie takes
     * one cookie per call, hence the separate calls.
     */
    public void syncCookies() {

        android.webkit.CookieSyncManager.createInstance(MyApplication.getInstance());

        CookieManager cookieManager = CookieManager.getInstance();


        String cookieValue = "";


        // A missing user id is written as literal text, giving the cookie user_id=null. The
        // connect key cookie behaves the same way.
        cookieValue = "user_id=" + UserPrefs.getUserId(appContext) + ";";
        cookieManager.setCookie(baseUrl, cookieValue);


        String key = UserPrefs.getConnectKey(appContext);

        cookieValue = "connect_key=" + (key != null ? key : UserPrefs.getOldConnectKey(appContext)) + ";";
        cookieManager.setCookie(baseUrl, cookieValue);


        cookieValue = "LANG=" + CommonUtils.getLanguage() + ";";
        cookieManager.setCookie(baseUrl, cookieValue);

        try {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            cookieValue = "app_ver=" + pInfo.versionCode + ";";
            cookieManager.setCookie(baseUrl, cookieValue);
            cookieValue = "app_id=" + pInfo.packageName + ";";
            cookieManager.setCookie(baseUrl, cookieValue);
            cookieValue = "app_ver_str=" + pInfo.versionName + ";";
            cookieManager.setCookie(baseUrl, cookieValue);

        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so a failed lookup is rethrown unchecked
            // instead of quietly skipping the version cookies.
            throw new RuntimeException(e);
        }

    }

    /**
     * Adds _user_id and _connect_key to the caller's map in place, so the map must accept puts and
     * the caller sees the extra keys afterwards. A missing id or key is left out, and the old
     * connect key is tried before that check.
     */
    public void sendWithCredentials(Map paramsHash, ApiRequest callback) {
        String userId = UserPrefs.getUserId(appContext);
        String connectKey = UserPrefs.getConnectKey(appContext);


        connectKey = connectKey != null ? connectKey : UserPrefs.getOldConnectKey(appContext);


        if (userId != null) {
            paramsHash.put("_user_id", userId);
        }

        if (connectKey != null) {
            paramsHash.put("_connect_key", connectKey);
        }

        OnlineManager.sendAsync(paramsHash, callback);
    }

    /**
     * The push map must contain a type, or equals throws NullPointerException. Non-response pushes
     * go first to VoiceTalkActivity, unless voice talk is disabled in settings, and then through
     * the type dispatch below. Unknown types match no branch. Every push with a type, including
     * "response", then reaches EventBus.dispatch.
     */
    public void handlePush(Hashtable map) {

        String type = (String) map.get("type");
        if (!type.equals("response")) {
            if (!SettingsPrefs.isVoiceTalkDisabled(appContext)) {
                VoiceTalkActivity.onServerMessage(appContext, map);
            }

        }


        if (!type.equals("response")) {
            if (type.equals("msg")) {
                saveMessage(this.mapToJson(map), map);
            } else if (type.equals("delete_message")) {
                deleteMessage(this.mapToJson(map), map);
            } else if (type.equals("user")) {

                // An is_withdraw value of "1" stores the user without names. In both cases the
                // room thumbnail is then refreshed from the same map.
                if ("1".equals(map.get("is_withdraw"))) {
                    ContactStore.saveWithoutNames(map);
                } else {
                    ContactStore.insertInBackground(appContext, map);
                }


                TalkRoomHelper helper = new TalkRoomHelper(appContext);
                helper.updateRoomThumb(map);
            } else if (type.equals("friendlist")) {
                FriendQuery.syncEntries(appContext, (String) map.get("entries"));
            } else if (type.equals("prof_image")) {
                ContactStore.saveUserImages(appContext, (String) map.get("image_url"), (String) map.get("thumb_url"));
            } else if (type.equals("cover_image")) {
                ContactStore.saveCoverImage(appContext, (String) map.get("image_url"));
            } else if (type.equals("room")) {
                Handler handler = new Handler(Looper.getMainLooper());

                TalkRoomHelper talkRoomHelper = new TalkRoomHelper(appContext);
                talkRoomHelper.onRoomInfo(map, handler);
            } else if (type.equals("read_msg")) {

                markMessageRead(map);
            } else if (type.equals("follow_notification")) {
                Navigator.openProfile(appContext, (String) map.get("user_id"),
                        "from_follow_notification");
            } else if (type.equals("activity")) {
                FeedSyncManager.getInstance().onFeedChanged(appContext, map);
            } else if (type.equals("request_push_notification_token")) {
                GcmHelper.registerGcm(appContext);
            } else if (type.equals("webview")) {
                // With force set to "1", the URL opens at once. Otherwise the URL and end date are
                // stored only when the URL differs from the saved one, so a repeat push of the
                // same URL keeps the stored end date. A push without a url throws
                // NullPointerException on the comparison.
                if (map.get("force") != null && ((String) map.get("force")).equals("1")) {
                    Navigator.openInWebView(appContext, (String) map.get("url"));
                } else if (!((String) map.get("url")).equals(AppConfigPrefs.getWebViewUrl(appContext))) {
                    AppConfigPrefs.setWebViewUrl(appContext, (String) map.get("url"));
                    AppConfigPrefs.setWebViewEndDate(appContext, (String) map.get("end_date"));
                }
            } else if (type.equals("feedback")) {
                // With force set to "1", an AlertRunnable is posted to the main thread. Otherwise
                // the title, message, buttons and end date are stored only when the buttons text
                // differs from the stored value, so a push without buttons throws
                // NullPointerException.
                if (map.get("force") != null && ((String) map.get("force")).equals("1")) {
                    new Handler(Looper.getMainLooper()).post(new AlertRunnable(this, map));
                } else if (!((String) map.get("buttons")).equals(AppConfigPrefs.getDialogButtons(appContext))) {

                    AppConfigPrefs.setDialogTitle(appContext, (String) map.get("alert_title"));
                    AppConfigPrefs.setDialogMessage(appContext, (String) map.get("alert_message"));
                    AppConfigPrefs.setDialogButtons(appContext, (String) map.get("buttons"));
                    AppConfigPrefs.setDialogEndDate(appContext, (String) map.get("end_date"));
                }
            } else if (type.equals("become_friends")) {
                FriendUpdateNotifier.getInstance().updateLatestFriend(appContext, map);
            }
        }

        EventBus.dispatch(type, map);

    }

    /**
     * Stores a pushed message, then in this order syncs its room, updates the room's last message,
     * writes voice-talk history for three message types, acknowledges receipt and broadcasts the
     * message id. Because the insert comes first, broadcast receivers that query the provider can
     * already find the row.
     */
    private void saveMessage(String channeledMessage, Hashtable map) {

        ContentValues values = new ContentValues();


        values.put("talk_room_id",
                CommonUtils.chooseTalkOrRoomId(
                        (String) map.get("talk_id"),
                        (String) map.get("room_id")));

        values.put("msg_id", (String) map.get("msg_id"));
        values.put("send_user", (String) map.get("send_user"));
        values.put("send_date", (String) map.get("send_date"));
        values.put("send_st", SendStatus.COMPLETED.toString());
        values.put("msg_type", (String) map.get("msg_type"));
        values.put("content", (String) map.get("content"));

        values.put("media_id", (String) map.get("media_id"));
        values.put("image_url", (String) map.get("image_url"));
        values.put("thumb_url", (String) map.get("thumb_url"));
        values.put("aspect_ratio", (String) map.get("aspect_ratio"));

        values.put("call_sec", (String) map.get("call_sec"));
        values.put("talk_sec", (String) map.get("talk_sec"));

        values.put("stamp_id", (String) map.get("stamp_id"));
        values.put("stamp_url", (String) map.get("stamp_url"));

        values.put("uuid", CommonUtils.generateDeviceToken(appContext));


        values.put("msg_read_unread", "1");

        appContext.getContentResolver().insert(MessagesContract.contentUri, values);

        TalkRoomHelper helper = new TalkRoomHelper(appContext);
        helper.syncRoom(map, new Handler(Looper.getMainLooper()));

        // A stored current user is a precondition. With no row the method throws RuntimeException,
        // after the message row has already been inserted and the room synced.
        Cursor originalCursor = ContactStore.queryCurrentUser(appContext);

        String originalUserId = null;
        if (originalCursor.moveToFirst()) {
            originalUserId = originalCursor.getString(originalCursor.getColumnIndex("user_id"));

        } else {
            throw new RuntimeException("FATAL not found original user");
        }
        originalCursor.close();

        // isOwnMessage is true only when send_user equals the stored user id exactly; for example,
        // both are "42". A null send_user gives false.
        boolean isOwnMessage = originalUserId.equals(map.get("send_user"));
        helper.updateLastMessage((String) map.get("send_date"),
                CommonUtils.getTalkOrRoomId(map),
                (String) map.get("content"),
                (String) map.get("msg_type"),
                isOwnMessage);

        // msg_type must be present, or the cast-and-compare throws NullPointerException. Only the
        // three listed types write a TalkHistoryWriter entry, and only while voice talk is
        // enabled.
        if (((String) map.get("msg_type")).equals("30001")
                || ((String) map.get("msg_type")).equals("30002")
                || ((String) map.get("msg_type")).equals("30003")) {
            if (!SettingsPrefs.isVoiceTalkDisabled(appContext)) {
                TalkHistoryWriter writer = new TalkHistoryWriter(appContext);
                writer.insertHistory(map);
            }

        }

        // Acknowledges receipt with a recv request naming this msg_id. It is sent with no
        // callback, so its result is never checked.
        Hashtable paramHash = new Hashtable();
        paramHash.put("type", "recv");
        paramHash.put("msg_ids", map.get("msg_id"));
        sendWithCredentials(paramHash, null);


        appContext.sendBroadcast(new Intent(TalkActivity.actionLastMessage)
                .putExtra("msg_id", (String) map.get("msg_id")));


    }

    /**
     * Overwrites the content and type of the deleted message's row instead of removing it. A
     * talk_id key takes precedence over room_id, and because a Hashtable cannot hold null values,
     * a present talk_id is never null.
     */
    private void deleteMessage(String channeledMessage, Hashtable map) {

        String msg_id = (String) map.get("deleted_msg_id");
        String user_id = (String) map.get("send_user");
        String roomOrTalkId;
        if (map.containsKey("talk_id")) {
            roomOrTalkId = (String) map.get("talk_id");
        } else {
            roomOrTalkId = (String) map.get("room_id");
        }


        if (roomOrTalkId == null || msg_id == null) {
            return;
        }


        ContentValues values = new ContentValues();

        values.put("content", (String) map.get("content"));
        values.put("msg_type", (String) map.get("msg_type"));

        // Matching on both msg_id and send_user means only a row sent by the push's sender
        // changes. A mismatch updates nothing.
        int rowCount = appContext.getContentResolver().update(MessagesContract.contentUri, values,
                "msg_id=? AND send_user=?",
                new String[]{msg_id, user_id});

        // With no matching row the method stops here, so neither the last-message refresh nor the
        // recv acknowledgement is sent.
        if (rowCount == 0) {

            // for rows doesn't exist
            return;
        }


        Handler handler = new Handler(Looper.getMainLooper());


        LastMessageUpdater lastMessageUpdateTask = new LastMessageUpdater(this,
                roomOrTalkId, msg_id, map);

        // The same LastMessageUpdater runs on the main thread immediately, after 2 seconds and
        // after 5 seconds, so the room's last message is recomputed three times.
        handler.postDelayed(lastMessageUpdateTask, 0L);
        handler.postDelayed(lastMessageUpdateTask, 2L * 1000);
        handler.postDelayed(lastMessageUpdateTask, 5L * 1000);


        // The acknowledgement names the msg_id of the delete push itself, not deleted_msg_id.
        Map paramHash = new HashMap();
        paramHash.put("type", "recv");
        paramHash.put("msg_ids", map.get("msg_id"));

        sendWithCredentials(paramHash, null);
    }

    /**
     * msg_read holds a comma-separated list of reader ids. Each update is conditional on the value
     * just read, so if another writer changed it in between, rowCount is 0 and the method returns
     * without acknowledging. If no row has this msg id, nothing is updated, but the recv
     * acknowledgement is still sent.
     */
    private void markMessageRead(Hashtable map) {

        String user_id = (String) map.get("send_user");
        String msgId = (String) map.get("read_msg_id");

        Cursor cursor = appContext.getContentResolver()
                .query(MessagesContract.contentUri, new String[]{"msg_read"},
                        "msg_id=?", new String[]{msgId}, null);
        Cursor lr = cursor;

        if (lr.moveToFirst()) {
            String msgReadValue = lr.getString(0);
            ContentValues values;
            if (msgReadValue == null) {

                values = new ContentValues();
                values.put("msg_read", user_id);
                int rowCount = appContext.getContentResolver().update(MessagesContract.contentUri, values,
                        "msg_id=? and msg_read is null",
                        new String[]{msgId});

                if (rowCount == 0) {
                    cursor.close();
                    return;
                }
            } else {
                // merge the new reader into the comma-separated reader list
                Hashtable readers = new Hashtable();
                // The Hashtable acts as a set, so a repeat read by the same user adds nothing. For
                // example, stored "7,9" plus reader 9 still gives {7, 9}. The joined order follows
                // Hashtable iteration, not the stored order.
                readers.put(user_id, "");
                for (String u : msgReadValue.split(",")) {
                    readers.put(u, "");
                }

                StringBuilder b = null;
                for (Object o : readers.keySet()) {
                    String s = (String) o;
                    if (b == null) {
                        b = new StringBuilder(s);
                    } else {
                        b.append(",").append(s);
                    }
                }

                values = new ContentValues();
                values.put("msg_read", b.toString());
                int rowCount = appContext.getContentResolver().update(MessagesContract.contentUri, values,
                        "msg_id=? and msg_read=?", new String[]{msgId, msgReadValue});

                if (rowCount == 0) {
                    cursor.close();
                    return;
                }

            }


        }


        cursor.close();


        Hashtable paramHash = new Hashtable();
        paramHash.put("type", "recv");
        paramHash.put("msg_ids", map.get("msg_id"));
        sendWithCredentials(paramHash, null);

    }


    /**
     * Unlike jsonToTable, this keeps JSON null values as null entries. replaceFirst drops the
     * first "OBJECT:" it finds, so a nested-object value from getJsonValue can be passed in
     * directly. Nested values come back prefixed, and null input or malformed JSON gives null.
     */
    public Map parseJsonMap(String s) {

        if (s == null) {
            return null;
        }

        String content = s.replaceFirst("OBJECT:", "");
        JSONObject json = null;

        Map map;
        try {
            json = new JSONObject(content);
            Iterator keysIterator = json.keys();
            map = new HashMap();

            String key;
            while (keysIterator.hasNext()) {
                key = (String) keysIterator.next();

                if (!json.isNull(key)) {
                    map.put(key, getJsonValue(json, key));
                } else {
                    map.put(key, null);
                }
            }

        } catch (JSONException e) {
            return null;
        }


        return map;
    }

    /**
     * Null input and malformed JSON both give null. Otherwise the result holds the top-level keys
     * as flattened by jsonToTable.
     */
    public Hashtable parseJsonTable(String source) {

        Hashtable table = null;
        if (source != null) {
            try {
                table = jsonToTable(new JSONObject(source));
            } catch (JSONException ignored) {
            }

        }

        return table;
    }

    /**
     * The status must be exactly "OK". A null result, or any other status, gives false, so a map
     * can be neither OK nor NG.
     */
    public static boolean isStatusOk(Map result) {
        if (result != null) {
            return "OK".equals(result.get("status"));
        }

        return false;

    }

    public static boolean isStatusNg(Map result) {

        if (result != null) {
            return "NG".equals(result.get("status"));
        }

        return false;

    }


    /**
     * JSON null values are skipped because a Hashtable cannot store null. Every other value
     * becomes a string through getJsonValue.
     */
    public static Hashtable jsonToTable(JSONObject json) {
        Iterator keysIterator = json.keys();

        Hashtable table = new Hashtable();
        String key;
        while (keysIterator.hasNext()) {
            key = (String) keysIterator.next();

            if (!json.isNull(key)) {
                String v = getJsonValue(json, key);

                table.put(key, v);
            }
        }

        return table;
    }

    /**
     * Tries object, then array, then plain text, and marks the first two. For example,
     * {"a":{"b":1}} gives "OBJECT:{"b":1}", {"a":[1,2]} gives "ARRAY:[1,2]" and {"a":5} gives "5".
     * toJsonValue reverses the markers.
     */
    private static String getJsonValue(JSONObject json, String key) {
        String v = null;
        try {
            json.getJSONObject(key);
            v = "OBJECT:" + json.getString(key);
        } catch (JSONException ignored) {
            try {
                json.getJSONArray(key);
                v = "ARRAY:" + json.getString(key);
            } catch (JSONException ignored2) {
                try {
                    v = json.getString(key);
                } catch (JSONException ignored3) {
                }
            }
        }
        return v;
    }


    /**
     * Writes the bitmap as a JPEG at quality 70, overwriting tempFile, and returns the file's URI
     * string. The stream is closed even if compress throws, and an I/O failure becomes a
     * RuntimeException carrying only the exception's text.
     */
    public String saveBitmapToFile(Bitmap bitmap, File tempFile) {

        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            } finally {
                fos.close();
            }
            return tempFile.toURI().toString();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }


    }

    public void init() {
    }


    /**
     * Null entries are left out, and every value must be a String. Prefixed values become nested
     * JSON again through toJsonValue. A null map, or JSON that cannot be built, gives null.
     */
    public String mapToJson(Map map) {
        if (map == null) {
            return null;
        }

        JSONObject object = null;
        try {
            object = new JSONObject();

            for (Object key : map.keySet()) {
                if (map.get(key) != null)
                    object.put((String) key, toJsonValue((String) map.get(key)));

            }

            return object.toString();
        } catch (JSONException e) {

        }

        return null;
    }

    private Object toJsonValue(String value) {
        // values prefixed with OBJECT: or ARRAY: are parsed back into JSON

        Object returnValue = value;
        try {
            // Splitting with limit 2 keeps any colons inside the JSON text. If the marker is
            // present but the rest does not parse, the marked string is returned as it is; for
            // example, "OBJECT:{bad" stays a string.
            if (value.matches("OBJECT:.*")) {
                return new JSONObject(value.split(":", 2)[1]);
            }
        } catch (JSONException e) {

        }
        try {
            if (value.matches("ARRAY:.*")) {
                JSONArray a = new JSONArray(value.split(":", 2)[1]);
                returnValue = a;
            }
        } catch (JSONException e) {

        }

        return returnValue;
    }
}
