/*
 * Manages one long-lived, line-based socket to the push server. Callers retain and release a hold
 * count; while a hold exists and a connect key is stored, ReadLoop connects, sends login_online
 * and feeds each received JSON line back in. Requests go out as one JSON line each through sendNow
 * and wait in pendingCallbacks by request_id until a matching response arrives or a TimeoutThread
 * fires. Pushes are processed on a single dispatch executor, while responses are completed on the
 * read thread. All state is static and shared by the helper threads, so many methods synchronize
 * on the class; init must run before any send.
 */
package com.priverix.system.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.prefs.VoiceTalkPrefs;
import com.priverix.system.gcm.GcmHelper;
import com.priverix.system.service.OnlineConnectedReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineManager {
    /**
     * Single-threaded, so pushed messages are processed one at a time in arrival order.
     */
    private static final Executor dispatchExecutor = Executors.newSingleThreadExecutor();
    /**
     * Single-threaded, so at most one ReadLoop runs at a time. Later submissions queue behind it
     * and return at once if a socket is already open.
     */
    private static final Executor readExecutor = Executors.newSingleThreadExecutor();
    private static int holdCount;  // number of active holds on the online connection
    /**
     * Non-null while a ReconnectThread is waiting. scheduleReconnect uses it to allow only one
     * such thread, and the thread clears it when it finishes.
     */
    private static Thread reconnectThread;
    static Context context;
    static Socket socket;
    private static PrintStream writer;
    private static boolean updating;
    /**
     * Delay before a released hold is dropped. With one hold, a release followed quickly by a
     * retain goes 1 to 2 to 1, so the socket stays open.
     */
    static int releaseDelayMs = 5000;
    /**
     * Age after which expireStaleRequests fails a pending request instead of resending it.
     */
    private static int staleRequestMs = 15000;
    /**
     * How long each TimeoutThread waits before failing its request.
     */
    public static int timeoutMs = 10000;
    // transport/runtime configuration
    static long idleTimeoutMs = 5000;
    /**
     * Time of the last received line, or the time seeded by the first reconnect request; 0 means
     * neither has happened yet.
     */
    private static long lastActivityTime = 0;
    // The system property "priverix.server" (host:httpPort:onlinePort), as in ApiClient, points
    // the socket at a local plain-socket server instead of the given host.
    private static final String[] server = System.getProperty("priverix.server", "").split(":");
    private static String host = server.length == 3 ? server[0] : "on.chat-server.example";
    private static int port = server.length == 3 ? Integer.parseInt(server[2]) : 443;
    /**
     * The override uses a plain socket; otherwise connect uses TLS and also checks the host name.
     */
    private static boolean useSsl = server.length != 3;
    /**
     * Maps request_id to ApiRequest for requests that have been sent but not yet answered or timed
     * out. Hashtable synchronizes single calls, and the class lock guards compound steps.
     */
    private static Hashtable pendingCallbacks = new Hashtable();
    /**
     * Connection phase, compared by order. login_online may be written at any phase, but other
     * requests are written only after a successful login response moves the phase to READY.
     */
    private static int state;
    private static int STATE_DISCONNECTED = 0;
    private static int STATE_CONNECTING = 1;
    private static int STATE_CONNECTED = 2;
    private static int STATE_READY = 3;
    /**
     * Latest scheduled ConnectKeyRefreshThread; older threads see they were replaced and skip
     * their refresh.
     */
    static Thread refreshThread = null;
    /**
     * Timing counters updated by ReceiveTask: msgTimeMs and msgCount for msg pushes, totalTimeMs
     * for throttling.
     */
    static long msgTimeMs = 0;
    static long msgCount = 0;
    static long totalTimeMs = 0;

    /**
     * Must run before sendNow, which throws while context is null.
     */
    public static void init(Context context) {
        OnlineManager.context = context;
        setDebug(false);
    }

    public static void setDebug(boolean isDebug) {
    }

    /**
     * Registers the callback under its request_id unless one is already pending, then starts a
     * TimeoutThread for that id. With a duplicate id, the first callback is kept and only another
     * timer is added.
     */
    public static void enqueueRequest(Map params, ApiRequest request) {
        String requestId = (String) params.get("request_id");

        if (pendingCallbacks.get(requestId) == null) {
            request.extras = params;
            // expireStaleRequests uses this timestamp to choose between resending and timing out.
            request.timestamp = new Date().getTime();
            pendingCallbacks.put(requestId, request);
        }

        new TimeoutThread("ONLINE:SLEEP_API_TIMEOUT", requestId).start();
    }

    /**
     * Drops one hold after releaseDelayMs on a ReleaseThread, then closes the connection if it is
     * no longer online.
     */
    public static void scheduleRelease() {
        new ReleaseThread("ONLINE:RELEASE").start();
    }

    static synchronized void decrementHold() {
        holdCount--;
    }

    static synchronized void incrementHold() {
        holdCount++;
    }

    /**
     * Closes any socket and queues a fresh ReadLoop, which reconnects only if isOnline holds.
     */
    static synchronized void resetConnection() {
        closeConnection();
        startReadLoop();
    }

    /**
     * Called after each hold change: starts reading when held with a connect key, otherwise
     * closes.
     */
    static void resumeOrClose() {
        if (isOnline()) {
            startReadLoop();
        } else {
            closeConnection();
        }
    }

    public static void scheduleRetain() {
        new RetainThread("ONLINE:RETAIN").start();
    }

    /**
     * Chains a new Exception onto the callback's lastException to capture this call site's stack,
     * then sends on a new ApiThread without waiting.
     */
    public static void sendAsync(Map params, ApiRequest callback) {
        if (callback != null) {
            callback.lastException = callback.lastException != null
                    ? new Exception(callback.lastException)
                    : new Exception();
        }

        new ApiThread("ONLINE:API", params, callback).start();
    }

    /**
     * Assigns a request_id if absent, registers the callback with its timeout, then writes the
     * JSON line. With no connect key it schedules a key refresh, and with no writer it schedules a
     * reconnect. Requests other than login_online are not written before READY; they are left to
     * their timer or to expireStaleRequests after login.
     */
    static synchronized void sendNow(Map params, ApiRequest request) {
        if (context == null) {
            throw new RuntimeException("not ready: hold_cnt=" + holdCount + ", context=" + context);
        }

        if (params.get("request_id") == null) {
            params.put("request_id", CommonUtils.generateDeviceToken(context));
        }

        if (request == null) {
            // A null callback becomes a NoOpApiRequest, so the pending table and timeout still
            // work.
            request = new NoOpApiRequest(context);
        }
        request.failed = false;

        // Registration comes before any send attempt, so a request that is never written still
        // gets a NETWORK_ERROR reply from its timer.
        enqueueRequest(params, request);

        if (UserPrefs.getConnectKey(context) == null) {
            scheduleRefreshConnectKey();
        } else {
            String content = ApiClient.getInstance(context).mapToJson(params);

            if (writer == null) {
                scheduleReconnect();
            } else if (("login_online".equals(params.get("type")) || state >= STATE_READY)) {
                // Each request is one CRLF-terminated line. The newline triggers the autoflush set
                // up in connect.
                writer.print(content + "\r\n");

                // checkError flushes and reports any earlier write failure, which is treated as a
                // dead socket.
                if (writer.checkError()) {
                    scheduleReconnect();
                } else {
                    request.failed = true;
                }
            }
        }
    }

    /**
     * Removes the pending callback and delivers a NETWORK_ERROR map. An id already answered or
     * timed out is not found, so extra timers for it do nothing.
     */
    static synchronized void handleTimeout(String requestId) {
        ApiRequest cb = (ApiRequest) pendingCallbacks.get(requestId);

        if (cb != null) {
            Map resp = buildErrorResponse(cb, requestId);
            pendingCallbacks.remove(requestId);

            if (resp != null) {
                cb.submitTask(resp);
            }
        }
    }

    /**
     * Returns null only for a null callback. Otherwise the map has status NG and response_code
     * NETWORK_ERROR. A user-facing message is added except for no-op and login_online callbacks;
     * it is the timeout text when failed is set, otherwise the network text.
     */
    public static Map buildErrorResponse(ApiRequest callback, String requestId) {
        Hashtable json = null;

        if (callback != null) {
            json = new Hashtable();

            if (requestId != null) {
                json.put("request_id", requestId);
            }

            json.put("status", "NG");
            json.put("response_code", "NETWORK_ERROR");

            if (!((callback instanceof NoOpApiRequest))
                    && !"login_online".equals(callback.extras.get("type"))) {
                if (callback.failed) {
                    json.put("response_message", "" + context.getResources().getString(R.string.error_timeout_message));
                } else {
                    json.put("response_message", "" + context.getResources().getString(R.string.error_network_message));
                }
            }
        }

        return json;
    }

    /**
     * Resets the phase and update flag, then closes the socket if it is open. Closing an open
     * socket also clears writer, so sendNow then schedules a reconnect instead of writing.
     */
    static synchronized void closeConnection() {
        state = STATE_DISCONNECTED;
        updating = false;

        StackTraceElement[] trace = new Throwable().getStackTrace();

        for (StackTraceElement s : trace) {
        }

        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException ex) {
                /* ignore */
            }

            socket = null;
            writer = null;
        }
    }

    /**
     * Online means at least one hold plus a stored connect key; ReadLoop and resumeOrClose both
     * gate on this.
     */
    static boolean isOnline() {
        return holdCount > 0 && UserPrefs.getConnectKey(context) != null;
    }

    /**
     * Runs after a successful login response. The keys are copied first so handleTimeout can
     * remove entries during the loop. Requests older than staleRequestMs, login_online requests
     * and msg_image requests are failed. The rest are resent with a no-op callback, while the
     * original callback stays registered under the same request_id. For example, with 15000 ms, a
     * request queued 20 s ago fails and one queued 3 s ago is resent.
     */
    private static synchronized void expireStaleRequests() {
        ArrayList<String> affected = new ArrayList<String>(pendingCallbacks.keySet());

        for (String requestId : affected) {
            ApiRequest cb = (ApiRequest) pendingCallbacks.get(requestId);

            if (cb.timestamp + staleRequestMs < new Date().getTime()) {
                handleTimeout(requestId);
            } else if (((String) cb.extras
                    .get("type")).equals("login_online")) {
                handleTimeout(requestId);
            } else if (((String) cb.extras
                    .get("type")).equals("msg_image")) {
                handleTimeout(requestId);
            } else {
                sendAsync((cb).extras, null);
            }
        }
    }

    static synchronized boolean isPendingEmpty() {
        return pendingCallbacks.isEmpty();
    }

    static synchronized long getLastActivity() {
        return lastActivityTime;
    }

    static synchronized void setLastActivity(long lastActivityTime) {
        OnlineManager.lastActivityTime = lastActivityTime;
    }

    static synchronized void setReconnectThread(Thread thread) {
        reconnectThread = thread;
    }

    /**
     * Starts at most one ReconnectThread. Seeding lastActivity when it is 0 makes that thread wait
     * a full idleTimeoutMs instead of breaking out at once, since 0 plus 5000 is always in the
     * past.
     */
    static synchronized void scheduleReconnect() {
        if (reconnectThread == null) {
            if (getLastActivity() == 0) {
                setLastActivity(System.currentTimeMillis());
            }

            reconnectThread = new ReconnectThread("ONLINE:WAIT_AND_RECONNECT");
            reconnectThread.start();
        }
    }

    static synchronized void restartConnection() {
        closeConnection();
        startReadLoop();
    }

    private static synchronized void startReadLoop() {
        readExecutor.execute(new ReadLoop());
    }

    /**
     * Holding the class lock, opens the socket, builds the reader and an autoflushing writer, and
     * sends login_online before marking CONNECTED. sendNow re-enters the same lock and lets
     * login_online through at the CONNECTING phase.
     */
    static synchronized BufferedReader connect() throws IOException {
        state = STATE_CONNECTING;

        if (useSsl) {
            SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            SSLSocket sslSck = (SSLSocket) factory.createSocket(host, port);
            sslSck.startHandshake();

            // The socket factory does not check that the certificate belongs to the host.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSck.getSession())) {
                sslSck.close();
                throw new SSLPeerUnverifiedException("certificate does not match " + host);
            }

            socket = sslSck;
        } else {
            socket = new Socket(host, port);
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        OnlineManager.writer = new PrintStream(socket.getOutputStream(), true);

        login();

        state = STATE_CONNECTED;
        return in;
    }

    /**
     * Parses one received line and throws for an object addressed to another user, which ends
     * ReadLoop and leads to its reconnect-or-close step. A missing to_user is treated as "0",
     * which is accepted. Responses with a request_id are completed on the read thread; everything
     * else goes to the dispatch executor.
     */
    static void receiveLine(String line) {
        Hashtable table = ApiClient.getInstance(context).parseJsonTable(line);
        String targetUserId = (String) table.get("to_user");

        if (targetUserId == null) {
            targetUserId = "0";
        }

        if (!targetUserId.equals(UserPrefs.getUserId(context))
                && !targetUserId.equals("0")) {
            throw new RuntimeException("got other user(" + (String) table.get("to_user") + ")'s object");
        }

        if (((String) table.get("type")).equals("response")
                && table.get("request_id") != null) {
            completeResponse((Map) table);
        } else {
            dispatchExecutor.execute(new ReceiveTask(table));
        }
    }

    /**
     * Once an update_finish push has been seen, each push carrying last_date advances the stored
     * online last date, minus delay_sec (default 10), and never moves it backwards. For example,
     * last_date 1000 with no delay_sec stores 990 if that exceeds the saved value. closeConnection
     * clears the flag, so each connection waits for its own update_finish, and buildLoginParams
     * sends the stored value.
     */
    static void processMessage(Hashtable msg) {
        if (((String) msg.get("type")).equals("update_finish")) {
            updating = true;
        }

        if (updating && msg.get("last_date") != null) {
            int delay = 10;

            if (msg.get("delay_sec") != null) {
                delay = Integer.parseInt((String) msg.get("delay_sec"));
            }

            int lastDateVal = Integer.parseInt((String) msg.get("last_date")) - delay;

            if (lastDateVal > AppConfigPrefs.getOnlineLastDate(context)) {
                AppConfigPrefs.setOnlineLastDate(context, lastDateVal);
            }
        }

        try {
            ApiClient.getInstance(context).handlePush(msg);
        } catch (RuntimeException ex) {
            throw ex;
        }
    }

    /**
     * Removing the entry before submitting means a late timer finds nothing and cannot deliver a
     * second reply.
     */
    private static synchronized void completeResponse(Map table) {
        String requestId = (String) table.get("request_id");
        ApiRequest cb = (ApiRequest) pendingCallbacks.remove(requestId);

        if (cb != null) {
            cb.submitTask(table);
        }
    }

    private static void login() {
        sendNow(buildLoginParams(), new DefaultApiRequest(context));
    }

    /**
     * On failure, code 1004 opens redirect_url, falling back to a fixed page if starting the
     * activity throws, and a NETWORK_ERROR before READY schedules a connection reset. On success,
     * the first OK moves the phase to READY and sends the broadcast; then pending requests are
     * expired or resent and server settings are applied.
     */
    static void handleResponse(Map table) {
        if (!ApiClient.isStatusOk(table)) {
            String errorCode = (String) table.get("response_code");

            if ("1004".equals(errorCode)) {
                String redirectUrl = (String) table.get("redirect_url");
                if (redirectUrl != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.priverix"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }

            if ("NETWORK_ERROR".equals((String) table.get("response_code"))
                    && state < STATE_READY) {
                scheduleRefresh();
            }
        } else {
            if (state < STATE_READY) {
                state = STATE_READY;
                // Tells OnlineConnectedReceiver that the connection is up.
                context.sendBroadcast(new Intent(context, OnlineConnectedReceiver.class));
            }

            expireStaleRequests();
            hydrateSettings(table);
        }
    }

    /**
     * Saves a non-empty country, then applies voice_talk settings from the setting string after
     * stripping its first OBJECT: prefix. Malformed JSON is ignored.
     */
    private static void hydrateSettings(Map table) {
        String country = (String) table.get("country");

        if (country != null && country.length() > 0) {
            UserPrefs.setCountry(OnlineManager.context, country);
        }

        if (table.containsKey("setting")) {
            try {
                JSONObject settings = new JSONObject(((String) table.get("setting"))
                        .replaceFirst("OBJECT:", ""));
                applyVoiceSettings(settings);
            } catch (JSONException e) {
                /* ignore */
            }
        }

        AppConfigPrefs.setOnlineCountryCode((String) table.get("country"));
    }

    private static void applyVoiceSettings(JSONObject settings) throws JSONException {
        if (settings.has("voice_talk")) {
            JSONObject voiceTalk = (JSONObject) settings.get("voice_talk");
            VoiceTalkPrefs.applyServerConfig(OnlineManager.context, voiceTalk);
        }
    }

    /**
     * Sends the GCM registration id only when GCM is registered; PushTokenCallback enables GCM on
     * an OK reply.
     */
    public static void registerPushToken() {
        if (GcmHelper.isGcmRegistered(context)) {
            String token = GcmHelper.getRegistrationId(context);
            Hashtable params = new Hashtable();
            params.put("type", "push_notification_token");
            params.put("request_id", CommonUtils.generateDeviceToken(context));
            params.put("registration_id", token);
            ApiClient.getInstance(context).sendWithCredentials(params, new PushTokenCallback(context));
        }
    }

    /**
     * Builds the login_online request from credentials, device and app info, the GCM token when
     * registered, and the online last date maintained by processMessage. A missing package info is
     * rethrown unchecked.
     */
    private static Map buildLoginParams() {
        Map params = new HashMap();

        params.put("type", "login_online");
        params.put("user_id", UserPrefs.getUserId(context));
        params.put("connect_key", UserPrefs.getConnectKey(context));
        params.put("request_id", CommonUtils.generateDeviceToken(context));
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("device_id", UserPrefs.getDeviceId(context));
        params.put("model_name", Build.MODEL);
        params.put("os", "A");
        params.put("os_ver", "" + Build.VERSION.SDK_INT);

        if (GcmHelper.isGcmRegistered(context)) {
            params.put("device_token", GcmHelper.getRegistrationId(context));
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            params.put("app_ver", "" + packageInfo.versionCode);
            params.put("app_id", "" + packageInfo.packageName);
            params.put("app_ver_str", "" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException ex) {
            throw new RuntimeException(ex);
        }

        int lastDate = AppConfigPrefs.getOnlineLastDate(context);
        params.put("last_date", "" + lastDate);

        return params;
    }

    /**
     * Resets the connection on a new RefreshThread.
     */
    public static void scheduleRefresh() {
        new RefreshThread("ONLINE:REFRESH").start();
    }

    /**
     * Replacing refreshThread makes earlier waiting threads skip their work, so a burst of calls
     * yields one refresh about a second after the last call.
     */
    public static void scheduleRefreshConnectKey() {
        refreshThread = new ConnectKeyRefreshThread("ONLINE:REFRESH_CONNECT_KEY");
        refreshThread.start();
    }

    /**
     * Backs up the current key, then requests a new one using the old connect key and the login
     * hash. ConnectKeyCallback stores the result or reschedules the refresh.
     */
    static void refreshConnectKey() {
        UserPrefs.backupConnectKey(context);
        Map params = new HashMap();
        params.put("type", "refresh_connect_key");
        params.put("user_id", UserPrefs.getUserId(context));
        params.put("connect_key", UserPrefs.getOldConnectKey(context));
        params.put("login_hash", UserPrefs.getLoginHash(context));
        ApiClient.getInstance(context).requestApi(params, new ConnectKeyCallback(context));
    }

}
