package com.priverix.stubserver;

/*
 * STAND-IN: a stand-in for the app's backend (the messaging server that ApiClient and
 * OnlineManager talk to). It is not the real server: it keeps users, friends, address-book
 * entries, rooms, messages, albums and stamps in memory, answers HTTP POST <base>/_api with the
 * form field "type" (url-encoded or multipart), serves uploaded images and stamp archives back
 * over HTTP (GET /files/...), and speaks OnlineManager's line protocol on a second loopback
 * port: one JSON object a line, the first being login_online, each request answered by a line
 * of type "response" with its request_id, and pushes (msg, read_msg, delete_message, user,
 * friendlist, room, become_friends, voice_talk_*) written to the users that they concern.
 *
 * Plain JDK only (com.sun.net.httpserver and a ServerSocket), so it also runs on its own:
 *   java stubs/com/priverix/stubserver/StubServer.java [httpPort [onlinePort]]
 * From a test: StubServer.start() (one server per JVM class loader, loopback, free ports), which
 * sets the system property "priverix.server" = "127.0.0.1:<httpPort>:<onlinePort>" that
 * ApiClient and OnlineManager read in place of their given host names.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    /** The system property that ApiClient and OnlineManager read. */
    public static final String PROPERTY = "priverix.server";

    private static StubServer running;

    /** Starts the server once (loopback, free ports) and points the app at it; later calls return it. */
    public static synchronized StubServer start() {
        if (running == null) {
            // ports pinned by an already set property are used, so every class of a test run sees
            // one setting; otherwise free ports are taken
            String[] set = System.getProperty(PROPERTY, "").split(":");
            try {
                try {
                    running = set.length == 3 ? new StubServer(Integer.parseInt(set[1]), Integer.parseInt(set[2]))
                            : new StubServer(0, 0);
                } catch (java.net.BindException taken) {
                    running = new StubServer(0, 0); // held by a server of another class loader
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty(PROPERTY, running.setting());
        bindApp(running.setting(), true);
        return running;
    }

    /**
     * Drops the app's ApiClient/OnlineManager state before a test creates its application, when a
     * server has been started in this process (the test plugin calls it before each test), so the
     * new application makes a new ApiClient pointed at the server.
     */
    public static void resetApp() {
        String setting = System.getProperty(PROPERTY);
        if (setting != null) {
            bindApp(setting, false);
        }
    }

    /**
     * When the app's classes are loaded beside the server (a Robolectric test), points its
     * process-wide ApiClient and OnlineManager at this server and at the current application:
     * Robolectric keeps static fields across tests, so they may still hold an earlier test's
     * application, socket and host. Does nothing when the server runs alone.
     */
    private static void bindApp(String setting, boolean createClient) {
        ClassLoader loader = StubServer.class.getClassLoader();
        try {
            Class<?> online = Class.forName("com.priverix.system.api.OnlineManager", true, loader);
            Class<?> api = Class.forName("com.priverix.system.api.ApiClient", true, loader);
            Class<?> env = Class.forName("org.robolectric.RuntimeEnvironment", true, loader);
            String[] p = setting.split(":");
            // an earlier test's pending release would drop this test's hold: let it end first
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("ONLINE:RELEASE".equals(t.getName())) {
                    t.interrupt();
                    t.join(2000);
                }
            }
            setStatic(online, "holdCount", 0);
            java.lang.reflect.Method close = online.getDeclaredMethod("closeConnection");
            close.setAccessible(true);
            close.invoke(null);
            setStatic(online, "host", p[0]);
            setStatic(online, "port", Integer.parseInt(p[2]));
            setStatic(online, "useSsl", false);
            setStatic(online, "reconnectThread", null);
            setStatic(online, "refreshThread", null);
            setStatic(online, "lastActivityTime", 0L);
            java.lang.reflect.Field pending = online.getDeclaredField("pendingCallbacks");
            pending.setAccessible(true);
            ((Map<?, ?>) pending.get(null)).clear();
            setStatic(api, "instance", null);
            if (!createClient) {
                // no application yet: threads left from an earlier test must not make an
                // ApiClient bound to that test's application
                setStatic(online, "context", null);
                setStatic(api, "appContext", null);
                return;
            }
            Object app;
            try {
                app = env.getMethod("getApplication").invoke(null);
            } catch (java.lang.reflect.InvocationTargetException notYet) {
                app = null; // before the test's application exists (@BeforeClass)
            }
            if (app != null) {
                api.getMethod("getInstance", Class.forName("android.content.Context", false, loader)).invoke(null, app);
            }
        } catch (ClassNotFoundException e) {
            // running alone
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
        int onlinePort = args.length > 1 ? Integer.parseInt(args[1]) : httpPort + 1;
        running = new StubServer(httpPort, onlinePort);
        System.out.println("stub server on 127.0.0.1: http " + running.httpPort() + ", online "
                + running.onlinePort());
        System.out.println("point the app at it with -D" + PROPERTY + "=" + running.setting());
    }

    private final HttpServer http;
    private final ServerSocket online;
    private final SecureRandom random = new SecureRandom();
    private final java.util.concurrent.ScheduledExecutorService later =
            Executors.newSingleThreadScheduledExecutor(daemon("stub-later"));

    // ---- state (guarded by this) ----
    private long nextId = 1000;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** owner user id -> (other user id -> friend_type as the owner sees the other) */
    private final Map<String, Map<String, String>> relations = new LinkedHashMap<>();
    /** owner user id -> (entry id -> address-book entry) */
    private final Map<String, Map<String, Map<String, Object>>> entries = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> rooms = new LinkedHashMap<>();
    /** talk id -> the call going on in it */
    private final Map<String, Map<String, Object>> calls = new LinkedHashMap<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    /** media id -> album media */
    private final Map<String, Map<String, Object>> media = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> stamps = new LinkedHashMap<>();
    /** user id -> bought category ids */
    private final Map<String, Set<String>> purchases = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> pins = new LinkedHashMap<>();
    private final List<Map<String, Object>> activities = new ArrayList<>();
    private final List<Map<String, Object>> received = new ArrayList<>();
    /** pushes kept for users who are not connected, sent after their next login_online */
    private final Map<String, List<Map<String, Object>>> queued = new LinkedHashMap<>();
    private final Map<String, List<Connection>> connections = new LinkedHashMap<>();

    public StubServer(int httpPort, int onlinePort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", new Handler());
        http.setExecutor(Executors.newCachedThreadPool(daemon("stub-http")));
        http.start();
        online = new ServerSocket(onlinePort, 50, loopback);
        Thread acceptor = new Thread(this::acceptLoop, "stub-online-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        seedStamps();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int onlinePort() {
        return online.getLocalPort();
    }

    /** The value of {@link #PROPERTY}: host, HTTP port and online port. */
    public String setting() {
        return "127.0.0.1:" + httpPort() + ":" + onlinePort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    // ---------------------------------------------------------------- test-facing views

    /**
     * Registers a user as reg_start, tel_auth/tel_pin and prof would, and returns its record
     * (user_id, connect_key, login_hash, tel, names). The app still has to be given these ids
     * (UserPrefs) like after its own registration.
     */
    public synchronized Map<String, String> registerUser(String tel, String familyName, String firstName) {
        Map<String, String> u = newUser(null);
        u.put("tel", tel);
        u.put("phone_code", "81");
        u.put("family_name", familyName);
        u.put("first_name", firstName);
        u.put("user_st", "2");
        return new LinkedHashMap<>(u);
    }

    /** Makes both users friends of each other (friend_type 2 both ways). */
    public synchronized void makeFriends(String userA, String userB) {
        relate(userA, userB, "2");
        relate(userB, userA, "2");
    }

    public synchronized Map<String, String> user(String userId) {
        Map<String, String> u = users.get(userId);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /**
     * Starts a change of the user's mail address, as the web settings page does, and returns the
     * code of the confirmation mail; the app's mail_auth with that code confirms the address.
     */
    public synchronized String requestMailChange(String userId, String email) {
        String code = "c" + token();
        users.get(userId).put("pending_email:" + code, email);
        return code;
    }

    /** The PIN the last tel_auth sent to this number by "SMS". */
    public synchronized String pinFor(String tel) {
        return pins.get(tel);
    }

    /** Every request received so far with this type, oldest first (params as received). */
    public synchronized List<Map<String, Object>> received(String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : received) {
            if (type.equals(r.get("type"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Messages stored in a talk ("a:b") or room, oldest first. */
    public synchronized List<Map<String, Object>> messages(String talkOrRoomId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (talkOrRoomId.equals(m.get("talk_id")) || talkOrRoomId.equals(m.get("room_id"))) {
                out.add(new LinkedHashMap<>(m));
            }
        }
        return out;
    }

    public synchronized boolean isOnline(String userId) {
        List<Connection> list = connections.get(userId);
        return list != null && !list.isEmpty();
    }

    /**
     * Sends a text message from one user to another as msg would, stores it and pushes it.
     * Returns the stored message.
     */
    public synchronized Map<String, Object> sendText(String fromUserId, String toUserId, String content) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("talk_id", roomKey(fromUserId, toUserId));
        p.put("msg_type", "10000");
        p.put("content", content);
        return storeMessage(users.get(fromUserId), p);
    }

    private synchronized void pushIfOnline(String userId, Map<String, Object> line) {
        if (isOnline(userId)) {
            push(userId, line);
        }
    }

    /** Writes one push line to a user (queued until login when offline). */
    public synchronized void push(String userId, Map<String, Object> line) {
        Map<String, Object> copy = new LinkedHashMap<>(line);
        copy.put("to_user", userId);
        List<Connection> list = connections.get(userId);
        if (list == null || list.isEmpty()) {
            queued.computeIfAbsent(userId, k -> new ArrayList<>()).add(copy);
            return;
        }
        for (Connection c : list) {
            c.write(copy);
        }
    }

    public void stop() {
        http.stop(0);
        try {
            online.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (List<Connection> list : connections.values()) {
                for (Connection c : list) {
                    c.close();
                }
            }
        }
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath();
                if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                    byte[] body;
                    synchronized (StubServer.this) {
                        body = files.get(path.substring("/files/".length()));
                    }
                    if (body == null) {
                        send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                    } else {
                        send(ex, 200, body, path.endsWith(".zip") ? "application/zip" : "image/jpeg");
                    }
                    return;
                }
                if (!"POST".equals(ex.getRequestMethod()) || !path.equals("/_api")) {
                    send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                    return;
                }
                byte[] body = readAll(ex.getRequestBody());
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, Object> params = new LinkedHashMap<>();
                byte[] file = null;
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
                    file = parseMultipart(body, boundary, params);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                Map<String, String> cookies = parseCookies(ex.getRequestHeaders().get("Cookie"));
                String userId = str(params.get("_user_id"), cookies.get("user_id"));
                String key = str(params.get("_connect_key"), cookies.get("connect_key"));
                // over HTTP a signed-in request must carry its connect key (the socket logged in)
                Map<String, Object> response = api(params, userId, key == null ? "" : key, file);
                send(ex, 200, Json.write(response).getBytes(StandardCharsets.UTF_8), "application/json");
                if (file != null && params.get("request_id") != null && userId != null) {
                    // an upload's result also comes as a response line on the online socket, a
                    // moment later, where the app waits for it under the upload's request_id
                    final Map<String, Object> line = new LinkedHashMap<>(response);
                    line.put("type", "response");
                    line.put("request_id", params.get("request_id"));
                    final String to = userId;
                    later.schedule(() -> pushIfOnline(to, line), 500, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
            } catch (RuntimeException e) {
                send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String body, Map<String, Object> params) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads the form fields into params and returns the bytes of the part named "data". */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, Object> params) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delimiter, dataStart);
            if (next < 0) {
                break;
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            String name = between(headers, "name=\"", "\"");
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (headers.contains("filename=")) {
                file = data;
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) {
            return null;
        }
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? null : s.substring(i + a.length(), j);
    }

    private static Map<String, String> parseCookies(List<String> headers) {
        Map<String, String> out = new LinkedHashMap<>();
        if (headers != null) {
            for (String h : headers) {
                for (String part : h.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        out.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- online socket

    private void acceptLoop() {
        while (!online.isClosed()) {
            try {
                Socket s = online.accept();
                Connection c = new Connection(s);
                Thread t = new Thread(c, "stub-online-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Connection implements Runnable {
        final Socket socket;
        final PrintStream out;
        String userId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new PrintStream(socket.getOutputStream(), true, "UTF-8");
        }

        synchronized void write(Map<String, Object> line) {
            out.print(Json.write(line) + "\r\n");
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    Object parsed = Json.parse(line);
                    if (!(parsed instanceof Map)) {
                        continue;
                    }
                    @SuppressWarnings("unchecked")
                    Map<String, Object> params = (Map<String, Object>) parsed;
                    String type = str(params.get("type"), "");
                    Map<String, Object> response;
                    if (type.equals("login_online")) {
                        response = login(params);
                    } else if (userId == null) {
                        response = ng("1005", "not logged in");
                    } else {
                        response = api(params, userId, str(params.get("_connect_key"), null), null);
                    }
                    response.put("type", "response");
                    if (params.get("request_id") != null) {
                        response.put("request_id", params.get("request_id"));
                    }
                    if (userId != null) {
                        response.put("to_user", userId);
                    }
                    write(response);
                    if (type.equals("login_online") && userId != null) {
                        flushQueued();
                    }
                }
            } catch (IOException | RuntimeException e) {
                // connection ends
            } finally {
                synchronized (StubServer.this) {
                    if (userId != null && connections.get(userId) != null) {
                        connections.get(userId).remove(this);
                    }
                }
                close();
            }
        }

        private Map<String, Object> login(Map<String, Object> params) {
            synchronized (StubServer.this) {
                record(params);
                Map<String, String> u = users.get(str(params.get("user_id"), ""));
                if (u == null || !u.get("connect_key").equals(params.get("connect_key"))) {
                    return ng("1005", "connect key is not valid");
                }
                userId = u.get("user_id");
                if (params.get("device_token") != null) {
                    u.put("registration_id", str(params.get("device_token"), null));
                }
                connections.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(this);
                Map<String, Object> r = ok();
                r.put("country", "JP");
                r.put("user_id", userId);
                r.put("setting", voiceSetting());
                return r;
            }
        }

        private void flushQueued() {
            List<Map<String, Object>> pending;
            synchronized (StubServer.this) {
                pending = queued.remove(userId);
            }
            if (pending != null) {
                for (Map<String, Object> line : pending) {
                    write(line);
                }
            }
            Map<String, Object> finish = new LinkedHashMap<>();
            finish.put("type", "update_finish");
            finish.put("to_user", userId);
            finish.put("last_date", String.valueOf(now()));
            finish.put("delay_sec", "10");
            write(finish);
        }
    }

    // ---------------------------------------------------------------- the API

    /** Answers one request of either channel. userId/key are the caller's credentials, if any. */
    synchronized Map<String, Object> api(Map<String, Object> params, String userId, String key, byte[] file) {
        record(params);
        String type = str(params.get("type"), "");
        // types that need no signed-in user
        switch (type) {
            case "reg_start":
                return regStart(params);
            case "login":
                return login(params);
            case "refresh_connect_key":
                return refreshConnectKey(params);
            case "analytics_launch":
            case "analytics_facebook_tap":
            case "client_log":
            case "chk":
                return ok();
            default:
                break;
        }
        Map<String, String> me = users.get(userId == null ? "" : userId);
        if (me == null) {
            return ng("9019", "unknown user");
        }
        if (key != null && !key.equals(me.get("connect_key"))) {
            return ng("1005", "connect key is not valid");
        }
        // a user whose number another user verified is asked to verify a number again
        if (me.containsKey("tel_taken") && !type.equals("tel_auth") && !type.equals("tel_pin")) {
            return ng("1007", "This phone number is now used by another account. Verify your number again.");
        }
        if (type.startsWith("voice_talk_")) {
            return voiceTalk(me, params);
        }
        switch (type) {
            case "tel_auth":
                return telAuth(me, params);
            case "tel_pin":
                return telPin(me, params);
            case "prof":
            case "prof_mod":
                return profile(me, params);
            case "prof_image":
            case "cover_image":
                return profileImage(me, type, params, file);
            case "set_attribute":
                return setAttribute(me, params);
            case "set_password":
                return setPassword(me, params);
            case "mail_auth":
                return mailAuth(me, params);
            case "push_notification_token":
                me.put("registration_id", str(params.get("registration_id"), null));
                return ok();
            case "reg_sync_contact":
                me.put("sync_contact", str(params.get("enabled"), "0"));
                return ok();
            case "reg_land_for_android":
                me.put("referrer", str(params.get("referrer"), ""));
                return ok();
            case "recv":
                return ok();
            case "friendlist_update":
                return friendlistUpdate(me, params);
            case "friendlist_checkout":
                return friendlistCheckout(me);
            case "friend_type_upd":
                return friendTypeUpdate(me, params);
            case "get_user_infos":
                return userInfos(me, params);
            case "name_search":
                return nameSearch(me, params);
            case "user_by_email":
                return userByEmail(me, params);
            case "invite_prepare_follow":
                return prepareFollow(me);
            case "user_by_follow_token":
                return userByFollowToken(me, params);
            case "msg":
            case "msg_stamp":
            case "msg_image":
                return message(me, type, params, file);
            case "read_msg":
                return readMessages(me, params);
            case "delete_message":
                return deleteMessage(me, params);
            case "room_new":
                return roomNew(me, params);
            case "room_member":
                return roomMember(me, params);
            case "room_mod":
                return roomMod(me, params);
            case "room_my_st":
                return roomMyStatus(me, params);
            case "room_image":
                return roomImage(me, params, file);
            case "stamp_get_categories":
                return stampCategories(me, params);
            case "stamp_get_category":
                return stampCategory(me, params);
            case "stamp_buy":
                return stampBuy(me, params);
            case "album_image":
                return albumImage(me, params, file);
            case "get_user_album":
                return album(me, str(params.get("user_id"), me.get("user_id")), params, false);
            case "get_private_user_album":
                return album(me, me.get("user_id"), params, true);
            case "get_image_info":
                return imageInfo(me, params);
            case "image_info_update":
            case "update_tag":
            case "update_album_media":
                return imageUpdate(me, params);
            case "delete_image":
                return deleteImage(me, params);
            case "activity_get_feed":
            case "activity_get_recent_activities":
                return feed(me, params);
            case "invite_get_banner":
                return inviteBanner(me);
            case "invite_create_message":
            case "invite_create_facebook_feed":
                return inviteMessage(me, params);
            case "fb_get_prof":
            case "fb_disconnect":
                return ng("2030", "Facebook is not available here");
            default:
                return ng("9000", "unknown type " + type);
        }
    }

    // ---- registration and login

    private Map<String, String> newUser(Map<String, Object> params) {
        Map<String, String> u = new LinkedHashMap<>();
        String id = String.valueOf(nextId++);
        u.put("user_id", id);
        u.put("connect_key", token());
        u.put("login_hash", token());
        u.put("user_id_code", "U" + id);
        u.put("follow_token", token());
        u.put("user_st", "1");
        u.put("is_withdraw", "0");
        if (params != null && params.get("device_id") != null) {
            u.put("device_id", str(params.get("device_id"), null));
        }
        users.put(id, u);
        return u;
    }

    private Map<String, Object> regStart(Map<String, Object> params) {
        Map<String, String> u = newUser(params);
        Map<String, Object> r = ok();
        for (String k : new String[] {"user_id", "connect_key", "login_hash", "user_id_code"}) {
            r.put(k, u.get(k));
        }
        r.put("country", "JP");
        return r;
    }

    private Map<String, Object> login(Map<String, Object> params) {
        String email = str(params.get("email"), null);
        String tel = str(params.get("tel"), null);
        String passwd = str(params.get("passwd"), null);
        for (Map<String, String> u : users.values()) {
            boolean match = email != null ? email.equals(u.get("email"))
                    : tel != null && tel.equals(u.get("tel"));
            if (match && passwd != null && passwd.equals(u.get("passwd"))) {
                u.put("connect_key", token());
                u.put("login_hash", token());
                Map<String, Object> r = ok();
                r.putAll(publicUser(u, u));
                r.put("connect_key", u.get("connect_key"));
                r.put("login_hash", u.get("login_hash"));
                r.put("user_id_code", u.get("user_id_code"));
                r.put("tel", u.get("tel"));
                r.put("email", u.get("email"));
                r.put("country", "JP");
                r.put("attributes", attributes(u));
                return r;
            }
        }
        return ng("2001", "The phone number, e-mail address or password is not correct.");
    }

    /** A new password, and a new connect key answered with a login_hash, as login does. */
    private Map<String, Object> setPassword(Map<String, String> me, Map<String, Object> params) {
        me.put("passwd", str(params.get("password"), ""));
        me.put("connect_key", token());
        me.put("login_hash", token());
        Map<String, Object> r = ok();
        r.put("connect_key", me.get("connect_key"));
        r.put("login_hash", me.get("login_hash"));
        return r;
    }

    private Map<String, Object> refreshConnectKey(Map<String, Object> params) {
        Map<String, String> u = users.get(str(params.get("user_id"), ""));
        if (u == null || !u.get("login_hash").equals(params.get("login_hash"))) {
            return ng("2021", "authentication failed");
        }
        u.put("connect_key", token());
        Map<String, Object> r = ok();
        r.put("connect_key", u.get("connect_key"));
        return r;
    }

    private Map<String, Object> telAuth(Map<String, String> me, Map<String, Object> params) {
        String tel = str(params.get("tel"), "");
        String pin = String.format("%04d", random.nextInt(10000));
        pins.put(tel, pin);
        me.put("pending_tel", tel);
        me.put("phone_code", str(params.get("phone_code"), ""));
        Map<String, Object> r = ok();
        r.put("country", "JP");
        return r;
    }

    private Map<String, Object> telPin(Map<String, String> me, Map<String, Object> params) {
        String tel = me.get("pending_tel");
        if (tel == null) {
            return ng("9106", "Request a new PIN.");
        }
        if (!pins.getOrDefault(tel, "").equals(params.get("pin_code"))) {
            return ng("9105", "The PIN is not correct.");
        }
        pins.remove(tel);
        me.remove("pending_tel");
        for (Map<String, String> u : users.values()) {
            if (u != me && tel.equals(u.get("tel"))) {
                u.remove("tel");
                u.put("tel_taken", "1");
            }
        }
        me.remove("tel_taken");
        me.put("tel", tel);
        linkWaitingEntries(me);
        return ok();
    }

    private Map<String, Object> profile(Map<String, String> me, Map<String, Object> params) {
        boolean named = false;
        boolean naming = false;
        for (String k : new String[] {"family_name", "first_name", "family_kana", "first_kana",
                "family_roma", "first_roma"}) {
            naming |= params.containsKey(k);
            named |= !str(params.get(k), "").isEmpty();
        }
        if (naming && !named) {
            return ng("1101", "name is empty");
        }
        for (String k : new String[] {"family_name", "first_name", "family_kana", "first_kana",
                "family_roma", "first_roma", "birthday"}) {
            if (params.containsKey(k)) {
                me.put(k, str(params.get(k), ""));
            }
        }
        me.put("user_st", "2");
        Map<String, Object> r = ok();
        r.put("user", publicUser(me, me));
        pushUserToFriends(me);
        return r;
    }

    private Map<String, Object> profileImage(Map<String, String> me, String type, Map<String, Object> params,
                                             byte[] file) {
        if (file == null) {
            return ng("9001", "no image");
        }
        String url = saveFile("img" + (nextId++) + ".jpg", file);
        Map<String, Object> r = ok();
        r.put("image_url", url);
        if (type.equals("prof_image")) {
            me.put("image_url", url);
            me.put("thumb_url", url);
            r.put("thumb_url", url);
        } else {
            me.put("cover_image_url", url);
        }
        pushUserToFriends(me);
        return r;
    }

    private Map<String, Object> setAttribute(Map<String, String> me, Map<String, Object> params) {
        me.put("attr:" + str(params.get("attr_key"), ""), str(params.get("attr_value"), ""));
        return ok();
    }

    private Map<String, Object> attributes(Map<String, String> u) {
        Map<String, Object> a = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : u.entrySet()) {
            if (e.getKey().startsWith("attr:")) {
                a.put(e.getKey().substring(5), e.getValue());
            }
        }
        return a;
    }

    private Map<String, Object> mailAuth(Map<String, String> me, Map<String, Object> params) {
        String code = str(params.get("email_recv_code"), "");
        String pending = me.get("pending_email:" + code);
        if (pending == null) {
            return ng("9107", "The link is not valid any more.");
        }
        me.remove("pending_email:" + code);
        me.put("email", pending);
        Map<String, Object> r = ok();
        r.put("email", pending);
        return r;
    }

    // ---- friends and address book

    private void relate(String owner, String other, String friendType) {
        relations.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(other, friendType);
    }

    private String relation(String owner, String other) {
        Map<String, String> m = relations.get(owner);
        return m == null ? null : m.get(other);
    }

    private Map<String, Object> publicUser(Map<String, String> viewer, Map<String, String> u) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : new String[] {"user_id", "family_name", "first_name", "family_kana", "first_kana",
                "family_roma", "first_roma", "image_url", "thumb_url", "user_st", "is_withdraw",
                "user_id_code"}) {
            if (u.get(k) != null) {
                p.put(k, u.get(k));
            }
        }
        if (u.get("cover_image_url") != null) {
            p.put("cover_image_url", u.get("cover_image_url"));
        }
        if (viewer != u) {
            String ft = relation(viewer.get("user_id"), u.get("user_id"));
            p.put("friend_type", ft == null ? "0" : ft);
            List<Object> common = new ArrayList<>();
            Map<String, String> mine = relations.getOrDefault(viewer.get("user_id"), Collections.emptyMap());
            Map<String, String> theirs = relations.getOrDefault(u.get("user_id"), Collections.emptyMap());
            for (String id : mine.keySet()) {
                if ("2".equals(mine.get(id)) && "2".equals(theirs.get(id))) {
                    common.add(id);
                }
            }
            p.put("common_friend_ids", common);
            p.put("common_friend_count", String.valueOf(common.size()));
        }
        return p;
    }

    private void pushUserToFriends(Map<String, String> u) {
        for (Map.Entry<String, Map<String, String>> e : relations.entrySet()) {
            if (e.getValue().containsKey(u.get("user_id")) && users.containsKey(e.getKey())) {
                Map<String, Object> line = publicUser(users.get(e.getKey()), u);
                line.put("type", "user");
                push(e.getKey(), line);
            }
        }
    }

    private Map<String, String> findUserByContact(List<?> emails, List<?> tels, String exceptId) {
        for (Map<String, String> u : users.values()) {
            if (u.get("user_id").equals(exceptId)) {
                continue;
            }
            if (u.get("email") != null && emails != null && emails.contains(u.get("email"))) {
                return u;
            }
            if (u.get("tel") != null && tels != null) {
                for (Object t : tels) {
                    if (digits(String.valueOf(t)).endsWith(digits(u.get("tel")))
                            && digits(u.get("tel")).length() > 0) {
                        return u;
                    }
                }
            }
        }
        return null;
    }

    private Map<String, Object> friendlistUpdate(Map<String, String> me, Map<String, Object> params) {
        Map<String, Map<String, Object>> book = entries.computeIfAbsent(me.get("user_id"), k -> new LinkedHashMap<>());
        List<Object> saved = new ArrayList<>();
        for (Object o : list(params.get("entries"))) {
            if (!(o instanceof Map)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> in = (Map<String, Object>) o;
            String entryId = str(in.get("entry_id"), null);
            if ("1".equals(str(in.get("deleted"), null))) {
                if (entryId != null) {
                    book.remove(entryId);
                    Map<String, Object> gone = new LinkedHashMap<>();
                    gone.put("entry_id", entryId);
                    gone.put("deleted", "1");
                    gone.put("linked_user_id", str(in.get("linked_user_id"), ""));
                    saved.add(gone);
                }
                continue;
            }
            Map<String, Object> entry = entryId != null && book.containsKey(entryId)
                    ? book.get(entryId) : new LinkedHashMap<>();
            if (entryId == null) {
                entryId = String.valueOf(nextId++);
            }
            entry.put("entry_id", entryId);
            if (in.get("bind_key") != null) {
                entry.put("bind_key", str(in.get("bind_key"), ""));
            }
            for (String k : new String[] {"family_name", "first_name", "family_kana", "first_kana", "primary_email"}) {
                if (in.containsKey(k)) {
                    entry.put(k, str(in.get(k), ""));
                }
            }
            for (String k : new String[] {"emails", "tels"}) {
                if (in.containsKey(k)) {
                    entry.put(k, list(in.get(k)));
                }
            }
            Map<String, String> linked = findUserByContact(list(entry.get("emails")), list(entry.get("tels")),
                    me.get("user_id"));
            if (linked == null && !str(in.get("linked_user_id"), "").isEmpty()) {
                linked = users.get(str(in.get("linked_user_id"), ""));
            }
            entry.put("linked_user_id", linked == null ? "" : linked.get("user_id"));
            book.put(entryId, entry);
            saved.add(new LinkedHashMap<>(entry));
            if (linked != null && relation(me.get("user_id"), linked.get("user_id")) == null) {
                relate(me.get("user_id"), linked.get("user_id"), "2");
                Map<String, Object> line = publicUser(me, linked);
                line.put("type", "user");
                push(me.get("user_id"), line);
                if (relation(linked.get("user_id"), me.get("user_id")) == null) {
                    relate(linked.get("user_id"), me.get("user_id"), "1");
                    Map<String, Object> suggest = publicUser(linked, me);
                    suggest.put("type", "user");
                    push(linked.get("user_id"), suggest);
                }
            }
        }
        Map<String, Object> r = ok();
        r.put("entries", saved);
        return r;
    }

    /**
     * Entries in other users' address books that hold this user's number or address and were not
     * linked yet get linked now; their owners get the entry (friendlist) and the user (user).
     */
    private void linkWaitingEntries(Map<String, String> u) {
        for (Map.Entry<String, Map<String, Map<String, Object>>> book : entries.entrySet()) {
            String owner = book.getKey();
            if (owner.equals(u.get("user_id")) || !users.containsKey(owner)) {
                continue;
            }
            List<Object> changed = new ArrayList<>();
            for (Map<String, Object> entry : book.getValue().values()) {
                if (str(entry.get("linked_user_id"), "").isEmpty()
                        && findUserByContact(list(entry.get("emails")), list(entry.get("tels")), owner) == u) {
                    entry.put("linked_user_id", u.get("user_id"));
                    changed.add(new LinkedHashMap<>(entry));
                }
            }
            if (!changed.isEmpty()) {
                if (relation(owner, u.get("user_id")) == null) {
                    relate(owner, u.get("user_id"), "2");
                }
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("type", "friendlist");
                line.put("entries", changed);
                push(owner, line);
                Map<String, Object> user = publicUser(users.get(owner), u);
                user.put("type", "user");
                push(owner, user);
            }
        }
    }

    private Map<String, Object> friendlistCheckout(Map<String, String> me) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> e : entries.getOrDefault(me.get("user_id"), Collections.emptyMap()).values()) {
            all.add(new LinkedHashMap<>(e));
        }
        Map<String, Object> r = ok();
        r.put("entries", all);
        // the friends themselves follow as user pushes, as after a login on a new device
        Map<String, String> mine = relations.getOrDefault(me.get("user_id"), Collections.emptyMap());
        for (String id : mine.keySet()) {
            if (users.containsKey(id)) {
                Map<String, Object> line = publicUser(me, users.get(id));
                line.put("type", "user");
                push(me.get("user_id"), line);
            }
        }
        return r;
    }

    private Map<String, Object> friendTypeUpdate(Map<String, String> me, Map<String, Object> params) {
        String other = str(params.get("user_id"), "");
        Map<String, String> u = users.get(other);
        if (u == null) {
            return ng("9002", "no such user");
        }
        String ft = str(params.get("friend_type"), "0");
        relate(me.get("user_id"), other, ft);
        if ("2".equals(ft)) {
            if (relation(other, me.get("user_id")) == null) {
                relate(other, me.get("user_id"), "1");
                Map<String, Object> suggest = publicUser(u, me);
                suggest.put("type", "user");
                push(other, suggest);
            } else if ("2".equals(relation(other, me.get("user_id")))) {
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("type", "become_friends");
                line.put("user_id", me.get("user_id"));
                push(other, line);
                addActivity(me, 0, u, null, Collections.singleton(other));
                addActivity(u, 0, me, null, Collections.singleton(me.get("user_id")));
            }
        }
        Map<String, Object> r = ok();
        r.put("user", publicUser(me, u));
        return r;
    }

    private Map<String, Object> userInfos(Map<String, String> me, Map<String, Object> params) {
        List<Object> out = new ArrayList<>();
        for (String id : str(params.get("user_ids"), "").split(",")) {
            Map<String, String> u = users.get(id.trim());
            if (u != null) {
                out.add(u == me ? publicUser(me, me) : publicUser(me, u));
            }
        }
        Map<String, Object> r = ok();
        r.put("users", out);
        return r;
    }

    private Map<String, Object> nameSearch(Map<String, String> me, Map<String, Object> params) {
        String q = str(params.get("query"), "").toLowerCase();
        List<Object> out = new ArrayList<>();
        for (Map<String, String> u : users.values()) {
            if (u == me || q.isEmpty() || "1".equals(u.get("attr:hide_name_search"))) {
                continue;
            }
            String names = (str(u.get("family_name"), "") + " " + str(u.get("first_name"), "") + " "
                    + str(u.get("family_roma"), "") + " " + str(u.get("first_roma"), "") + " "
                    + str(u.get("user_id_code"), "")).toLowerCase();
            if (names.contains(q)) {
                out.add(publicUser(me, u));
            }
        }
        Map<String, Object> r = ok();
        r.put("result", out);
        return r;
    }

    private Map<String, Object> userByEmail(Map<String, String> me, Map<String, Object> params) {
        String email = str(params.get("email"), "");
        Map<String, Object> r = ok();
        for (Map<String, Object> e : entries.getOrDefault(me.get("user_id"), Collections.emptyMap()).values()) {
            if (email.equals(e.get("primary_email")) && !str(e.get("linked_user_id"), "").isEmpty()) {
                r.put("entry", new LinkedHashMap<>(e));
                return r;
            }
        }
        Map<String, String> u = findUserByContact(Collections.singletonList(email), null, me.get("user_id"));
        if (u == null) {
            return ng("9003", "No user has this e-mail address.");
        }
        r.put("user", publicUser(me, u));
        return r;
    }

    private Map<String, Object> prepareFollow(Map<String, String> me) {
        Map<String, Object> r = ok();
        r.put("url", baseUrl() + "follow_token?follow_token=" + me.get("follow_token"));
        r.put("note", "Show this code to a friend to be added.");
        return r;
    }

    private Map<String, Object> userByFollowToken(Map<String, String> me, Map<String, Object> params) {
        String token = str(params.get("follow_token"), null);
        if (token == null && params.get("url") != null) {
            token = between(str(params.get("url"), "") + "&", "follow_token=", "&");
        }
        for (Map<String, String> u : users.values()) {
            if (u.get("follow_token").equals(token)) {
                Map<String, Object> r = ok();
                r.putAll(publicUser(me, u));
                r.put("user", publicUser(me, u));
                return r;
            }
        }
        return ng("9004", "The code is not valid.");
    }

    // ---- talks, rooms and messages

    static String roomKey(String a, String b) {
        return Long.parseLong(b) < Long.parseLong(a) ? b + ":" + a : a + ":" + b;
    }

    private List<String> members(Map<String, Object> params) {
        String talkId = str(params.get("talk_id"), null);
        if (talkId != null) {
            String[] pair = talkId.split(":");
            List<String> out = new ArrayList<>();
            for (String p : pair) {
                if (!p.isEmpty()) {
                    out.add(p);
                }
            }
            return out;
        }
        Map<String, Object> room = rooms.get(str(params.get("room_id"), ""));
        return room == null ? null : new ArrayList<>(userIds(room));
    }

    @SuppressWarnings("unchecked")
    private static Set<String> userIds(Map<String, Object> room) {
        return (Set<String>) room.get("members");
    }

    private Map<String, Object> message(Map<String, String> me, String type, Map<String, Object> params, byte[] file) {
        List<String> members = members(params);
        if (members == null || !members.contains(me.get("user_id"))) {
            return ng("9005", "You are not a member of this talk.");
        }
        Map<String, Object> p = new LinkedHashMap<>(params);
        if (type.equals("msg_stamp")) {
            p.put("msg_type", "40000");
            // the app's preset stamps are known to every device; sets from here carry their URL
            Map<String, Object> stamp = findStamp(str(params.get("stamp_id"), ""));
            if (stamp != null) {
                p.put("stamp_url", stamp.get("stamp_url"));
            }
        } else if (type.equals("msg_image")) {
            if (file == null) {
                return ng("9001", "no image");
            }
            Map<String, Object> m = storeMedia(me, params, file);
            p.put("msg_type", "20000");
            p.put("media_id", m.get("media_id"));
            p.put("image_url", m.get("image_url"));
            p.put("thumb_url", m.get("thumb_url"));
        }
        Map<String, Object> stored = storeMessage(me, p);
        Map<String, Object> r = ok();
        for (String k : new String[] {"msg_id", "send_date", "media_id", "image_url", "thumb_url", "stamp_url"}) {
            if (stored.get(k) != null) {
                r.put(k, stored.get(k));
            }
        }
        return r;
    }

    private Map<String, Object> storeMessage(Map<String, String> from, Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", "msg");
        m.put("msg_id", String.valueOf(nextId++));
        if (p.get("talk_id") != null) {
            m.put("talk_id", str(p.get("talk_id"), null));
        } else {
            m.put("room_id", str(p.get("room_id"), null));
        }
        m.put("send_user", from.get("user_id"));
        m.put("send_date", String.valueOf(now()));
        m.put("last_date", m.get("send_date"));
        m.put("msg_type", str(p.get("msg_type"), "10000"));
        for (String k : new String[] {"content", "media_id", "image_url", "thumb_url", "aspect_ratio", "stamp_id",
                "stamp_url", "call_sec", "talk_sec"}) {
            if (p.get(k) != null) {
                m.put(k, str(p.get(k), null));
            }
        }
        messages.add(m);
        for (String member : members(m)) {
            if (!member.equals(from.get("user_id"))) {
                push(member, m);
            }
        }
        return m;
    }

    private Map<String, Object> findMessage(String msgId) {
        for (Map<String, Object> m : messages) {
            if (msgId.equals(m.get("msg_id"))) {
                return m;
            }
        }
        return null;
    }

    private Map<String, Object> readMessages(Map<String, String> me, Map<String, Object> params) {
        for (Object o : list(params.get("msgs"))) {
            String msgId = o instanceof Map ? str(((Map<?, ?>) o).get("msg_id"), null) : str(o, null);
            Map<String, Object> m = msgId == null ? null : findMessage(msgId);
            if (m == null || me.get("user_id").equals(m.get("send_user"))) {
                continue;
            }
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("type", "read_msg");
            line.put("msg_id", String.valueOf(nextId++));
            line.put("read_msg_id", msgId);
            line.put("send_user", me.get("user_id"));
            line.put("send_date", String.valueOf(now()));
            if (m.get("talk_id") != null) {
                line.put("talk_id", m.get("talk_id"));
            } else {
                line.put("room_id", m.get("room_id"));
            }
            push(str(m.get("send_user"), ""), line);
        }
        return ok();
    }

    private Map<String, Object> deleteMessage(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> m = findMessage(str(params.get("msg_id"), ""));
        if (m == null || !me.get("user_id").equals(m.get("send_user"))) {
            return ng("9007", "This message cannot be deleted.");
        }
        String type = str(m.get("msg_type"), "10000");
        String deletedType = type.substring(0, type.length() - 1) + "1";
        m.put("msg_type", deletedType);
        m.put("content", "");
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("type", "delete_message");
        line.put("msg_id", String.valueOf(nextId++));
        line.put("deleted_msg_id", m.get("msg_id"));
        line.put("send_user", me.get("user_id"));
        line.put("msg_type", deletedType);
        line.put("content", "");
        if (m.get("talk_id") != null) {
            line.put("talk_id", m.get("talk_id"));
        } else {
            line.put("room_id", m.get("room_id"));
        }
        for (String member : members(m)) {
            if (!member.equals(me.get("user_id"))) {
                push(member, line);
            }
        }
        return ok();
    }

    private Map<String, Object> roomLine(Map<String, Object> room) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("type", "room");
        line.put("room_id", room.get("room_id"));
        line.put("room_title", room.get("room_title"));
        line.put("user_ids", String.join(",", userIds(room)));
        if (room.get("image_url") != null) {
            line.put("image_url", room.get("image_url"));
            line.put("thumb_url", room.get("image_url"));
        }
        return line;
    }

    private void pushRoom(Map<String, Object> room, Set<String> to) {
        Map<String, Object> line = roomLine(room);
        for (String member : to) {
            push(member, line);
        }
    }

    private Map<String, Object> roomNew(Map<String, String> me, Map<String, Object> params) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(me.get("user_id"));
        for (String id : str(params.get("user_ids"), "").split(",")) {
            if (users.containsKey(id.trim())) {
                ids.add(id.trim());
            }
        }
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("room_id", String.valueOf(nextId++));
        room.put("room_title", "");
        room.put("members", ids);
        rooms.put((String) room.get("room_id"), room);
        pushRoom(room, ids);
        Map<String, Object> r = ok();
        r.put("room_id", room.get("room_id"));
        r.put("user_ids", String.join(",", ids));
        return r;
    }

    private Map<String, Object> memberRoom(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> room = rooms.get(str(params.get("room_id"), ""));
        return room != null && userIds(room).contains(me.get("user_id")) ? room : null;
    }

    private Map<String, Object> roomMember(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> room = memberRoom(me, params);
        if (room == null) {
            return ng("9005", "You are not a member of this room.");
        }
        Set<String> notify = new TreeSet<>(userIds(room));
        for (String id : str(params.get("add_user_ids"), "").split(",")) {
            if (users.containsKey(id.trim())) {
                userIds(room).add(id.trim());
                notify.add(id.trim());
            }
        }
        for (String id : str(params.get("del_user_ids"), "").split(",")) {
            userIds(room).remove(id.trim());
        }
        pushRoom(room, notify);
        Map<String, Object> r = ok();
        r.put("room_id", room.get("room_id"));
        r.put("user_ids", String.join(",", userIds(room)));
        return r;
    }

    private Map<String, Object> roomMod(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> room = memberRoom(me, params);
        if (room == null) {
            return ng("9005", "You are not a member of this room.");
        }
        room.put("room_title", str(params.get("room_title"), ""));
        pushRoom(room, userIds(room));
        return ok();
    }

    private Map<String, Object> roomMyStatus(Map<String, String> me, Map<String, Object> params) {
        String talkId = str(params.get("talk_id"), null);
        if (params.get("room_id") == null && talkId != null) {
            // a one-to-one talk: the setting is this user's own, kept under the talk's id
            Map<String, Object> r = ok();
            if (params.get("push_notification_enable") != null) {
                String enable = str(params.get("push_notification_enable"), "1");
                me.put("push:" + talkId, enable);
                r.put("push_notification_enable", enable);
            }
            r.put("talk_id", talkId);
            return r;
        }
        Map<String, Object> room = memberRoom(me, params);
        if (room == null) {
            return ng("9005", "You are not a member of this room.");
        }
        // mem_st "0" leaves the room; push_notification_enable is this member's own setting
        if ("0".equals(str(params.get("mem_st"), null))) {
            userIds(room).remove(me.get("user_id"));
            pushRoom(room, userIds(room));
        }
        Map<String, Object> r = ok();
        if (params.get("push_notification_enable") != null) {
            String enable = str(params.get("push_notification_enable"), "1");
            room.put("push:" + me.get("user_id"), enable);
            Map<String, Object> line = roomLine(room);
            line.put("push_notification_enable", enable);
            push(me.get("user_id"), line);
            r.put("push_notification_enable", enable);
        }
        r.put("room_id", room.get("room_id"));
        return r;
    }

    private Map<String, Object> roomImage(Map<String, String> me, Map<String, Object> params, byte[] file) {
        Map<String, Object> room = memberRoom(me, params);
        if (room == null) {
            return ng("9005", "You are not a member of this room.");
        }
        if (file == null) {
            return ng("9001", "no image");
        }
        String url = saveFile("room" + (nextId++) + ".jpg", file);
        room.put("image_url", url);
        pushRoom(room, userIds(room));
        Map<String, Object> r = ok();
        r.put("image_url", url);
        return r;
    }

    // ---- voice talk: relayed to the other user of the talk

    private Map<String, Object> voiceTalk(Map<String, String> me, Map<String, Object> params) {
        List<String> members = members(params);
        if (members == null || !members.contains(me.get("user_id")) || params.get("talk_id") == null) {
            return ng("9005", "You are not a member of this talk.");
        }
        String type = str(params.get("type"), "");
        String talkId = str(params.get("talk_id"), "");
        Map<String, Object> line = new LinkedHashMap<>(params);
        line.remove("request_id");
        line.remove("_user_id");
        line.remove("_connect_key");
        line.put("send_user", me.get("user_id"));
        line.put("send_date", String.valueOf(now()));
        Map<String, Object> r = ok();
        r.put("talk_id", talkId);
        Map<String, Object> call = calls.get(talkId);
        if (type.equals("voice_talk_call")) {
            // the callee's settings decide whether the call goes through
            for (String member : members) {
                Map<String, String> callee = users.get(member);
                if (callee == null || callee == me) {
                    continue;
                }
                if ("1".equals(callee.get("attr:disable_voice_talk"))) {
                    return ng("2011", "This user does not take calls.");
                }
                String ft = relation(member, me.get("user_id"));
                if ("1".equals(callee.get("attr:disable_not_friend_voice_talk")) && !"2".equals(ft) && !"3".equals(ft)) {
                    return ng("2010", "This user only takes calls from friends.");
                }
            }
            call = new LinkedHashMap<>();
            call.put("caller", me.get("user_id"));
            call.put("start", String.valueOf(now()));
            calls.put(talkId, call);
        } else if (type.equals("voice_talk_answer") && call != null) {
            // the media relay's address and keys; each side gets its own secret as "l"
            String secretCaller = token();
            String secretCallee = token();
            call.put("answered", String.valueOf(now()));
            String key = token();
            for (Map<String, Object> m : java.util.Arrays.asList(r, line)) {
                m.put("rtp_host", "127.0.0.1");
                m.put("rtp_port", String.valueOf(onlinePort() + 1));
                m.put("rtp_key", key);
            }
            r.put("rtp_secret_l", secretCallee);
            r.put("rtp_secret_r", secretCaller);
            line.put("rtp_secret_l", secretCaller);
            line.put("rtp_secret_r", secretCallee);
        }
        for (String member : members) {
            if (!member.equals(me.get("user_id"))) {
                push(member, line);
            }
        }
        // the end of a call is kept in the talk as a call message for both sides
        String msgType = type.equals("voice_talk_cancel") ? "30001" : type.equals("voice_talk_deny") ? "30002"
                : type.equals("voice_talk_finish") ? "30003" : null;
        if (msgType != null && call != null) {
            calls.remove(talkId);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("talk_id", talkId);
            p.put("msg_type", msgType);
            p.put("call_sec", String.valueOf(now() - Long.parseLong(str(call.get("start"), "0"))));
            p.put("talk_sec", call.get("answered") == null ? "0"
                    : String.valueOf(now() - Long.parseLong(str(call.get("answered"), "0"))));
            Map<String, Object> m = storeMessage(users.get(str(call.get("caller"), me.get("user_id"))), p);
            push(str(call.get("caller"), me.get("user_id")), m);
        }
        return r;
    }

    // ---- stamps

    private void seedStamps() {
        // two sets beside the app's preset ones: 101 is free, 102 has a price (and stays unpaid)
        String[][] seed = {{"101", "Greetings", "0"}, {"102", "Feelings", "120"}};
        for (String[] s : seed) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("category_id", s[0]);
            c.put("category_title", s[1]);
            c.put("description", s[1] + " stamps");
            c.put("copyright", "stub");
            c.put("price", s[2]);
            c.put("is_new", "1");
            c.put("download_expire_date", "0");
            List<Object> list = new ArrayList<>();
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(zip)) {
                int base = 0xFF000000 | (Integer.parseInt(s[0]) % 2 == 1 ? 0x3366CC : 0xCC6633);
                for (String icon : new String[] {"out", "on", "thumb"}) {
                    z.putNextEntry(new ZipEntry("stamp_ctg_" + s[0] + "_" + icon + "@2x.png"));
                    z.write(Png.solid(48, 48, icon.equals("on") ? 0xFFFFCC00 : base));
                    z.closeEntry();
                }
                for (int i = 1; i <= 4; i++) {
                    String stampId = s[0] + String.format("%06d", i);
                    byte[] png = Png.solid(64, 64, base + i * 0x202020);
                    String name = "stamp_" + stampId + "@2x.png";
                    z.putNextEntry(new ZipEntry(name));
                    z.write(png);
                    z.closeEntry();
                    Map<String, Object> st = new LinkedHashMap<>();
                    st.put("stamp_id", stampId);
                    st.put("stamp_url", saveFile(name, png));
                    list.add(st);
                    stamps.put(stampId, st);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            c.put("stamps", list);
            c.put("thumb_url", ((Map<?, ?>) list.get(0)).get("stamp_url"));
            c.put("sample_image_url", c.get("thumb_url"));
            c.put("archive_url", saveFile("stamp" + s[0] + ".zip", zip.toByteArray()));
            stamps.put("category:" + s[0], c);
        }
    }

    private Map<String, Object> findStamp(String stampId) {
        return stamps.get(stampId);
    }

    private Map<String, Object> categoryView(Map<String, String> me, Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.remove("stamps");
        v.remove("archive_url");
        boolean bought = purchases.getOrDefault(me.get("user_id"), Collections.emptySet())
                .contains(c.get("category_id"));
        v.put("purchased", bought ? "1" : "0");
        boolean free = "0".equals(c.get("price"));
        v.put("can_download", free || bought ? "1" : "0");
        if (!free && !bought) {
            v.put("download_error_msg", "This stamp set has not been paid for.");
        }
        return v;
    }

    private Map<String, Object> stampCategories(Map<String, String> me, Map<String, Object> params) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : stamps.entrySet()) {
            if (e.getKey().startsWith("category:")) {
                all.add(categoryView(me, e.getValue()));
            }
        }
        int offset = Integer.parseInt(str(params.get("offset"), "0"));
        int limit = Integer.parseInt(str(params.get("limit"), "10"));
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < all.size() && page.size() < limit; i++) {
            page.add(all.get(i));
        }
        Map<String, Object> r = ok();
        r.put("result", page);
        if (offset == 0 && !all.isEmpty()) {
            Map<String, Object> pickup = new LinkedHashMap<>();
            pickup.put("category_id", all.get(0).get("category_id"));
            pickup.put("image_url", all.get(0).get("thumb_url"));
            r.put("pickup", pickup);
        }
        return r;
    }

    private Map<String, Object> stampCategory(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> c = stamps.get("category:" + str(params.get("category_id"), ""));
        if (c == null) {
            return ng("9006", "no such stamp category");
        }
        Map<String, Object> r = ok();
        r.putAll(categoryView(me, c));
        r.put("stamps", c.get("stamps"));
        return r;
    }

    private Map<String, Object> stampBuy(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> c = stamps.get("category:" + str(params.get("category_id"), ""));
        if (c == null) {
            return ng("9006", "no such stamp category");
        }
        if (!"0".equals(c.get("price"))) {
            // no billing here: a priced category stays unpaid
            return ng("9008", "This stamp set has not been paid for.");
        }
        purchases.computeIfAbsent(me.get("user_id"), k -> new LinkedHashSet<>()).add(str(c.get("category_id"), ""));
        Map<String, Object> r = ok();
        r.putAll(categoryView(me, c));
        r.put("stamps", c.get("stamps"));
        r.put("download_url", c.get("archive_url"));
        return r;
    }

    // ---- albums and media

    private Map<String, Object> storeMedia(Map<String, String> me, Map<String, Object> params, byte[] file) {
        String id = String.valueOf(nextId++);
        String url = saveFile("media" + id + ".jpg", file);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("media_id", id);
        m.put("user_id", me.get("user_id"));
        m.put("image_url", url);
        m.put("thumb_url", url);
        m.put("aspect_ratio", str(params.get("aspect_ratio"), "1:1"));
        m.put("caption", str(params.get("caption"), ""));
        m.put("public_st", str(params.get("public_st"), "0"));
        m.put("tag_types", str(params.get("tag_types"), ""));
        m.put("object_ids", str(params.get("object_ids"), ""));
        m.put("create_date", String.valueOf(now()));
        media.put(id, m);
        return m;
    }

    private Map<String, Object> albumImage(Map<String, String> me, Map<String, Object> params, byte[] file) {
        if (file == null) {
            return ng("9001", "no image");
        }
        Map<String, Object> m = storeMedia(me, params, file);
        addActivity(me, 4, null, (String) m.get("media_id"), friendsOf(me.get("user_id")));
        Set<String> tagged = new LinkedHashSet<>();
        for (String id : str(m.get("object_ids"), "").split(",")) {
            if (users.containsKey(id) && !id.equals(me.get("user_id"))) {
                tagged.add(id);
            }
        }
        if (!tagged.isEmpty()) {
            addActivity(me, 10, null, (String) m.get("media_id"), tagged);
        }
        Map<String, Object> r = ok();
        r.putAll(mediaView(me, m));
        return r;
    }

    private boolean visible(Map<String, String> me, Map<String, Object> m) {
        return me.get("user_id").equals(m.get("user_id")) || !"1".equals(m.get("public_st"))
                || "2".equals(relation(str(m.get("user_id"), ""), me.get("user_id")));
    }

    private Map<String, Object> album(Map<String, String> me, String userId, Map<String, Object> params,
                                      boolean privateOnly) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : media.values()) {
            boolean tagged = ("," + m.get("object_ids") + ",").contains("," + userId + ",");
            if ((userId.equals(m.get("user_id")) || tagged) && visible(me, m)
                    && (!privateOnly || "1".equals(m.get("public_st")))) {
                all.add(m);
            }
        }
        Collections.reverse(all);
        int offset = Integer.parseInt(str(params.get("offset"), "0"));
        int limit = Integer.parseInt(str(params.get("limit"), "50"));
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < all.size() && page.size() < limit; i++) {
            page.add(mediaView(me, all.get(i)));
        }
        String privateLast = "0";
        for (Map<String, Object> m : media.values()) {
            if (userId.equals(m.get("user_id")) && "1".equals(m.get("public_st"))) {
                privateLast = str(m.get("create_date"), "0");
            }
        }
        Map<String, Object> r = ok();
        r.put("user_id", userId);
        r.put("album", page);
        r.put("total", String.valueOf(all.size()));
        r.put("private_last_date", privateLast);
        return r;
    }

    /** A media as the viewer gets it: the stored fields, its owner and its tagged users. */
    private Map<String, Object> mediaView(Map<String, String> viewer, Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.put("reg_date", m.get("create_date"));
        Map<String, String> owner = users.get(str(m.get("user_id"), ""));
        if (owner != null) {
            Map<String, Object> o = publicUser(viewer, owner);
            o.putIfAbsent("thumb_url", "");
            v.put("owner", o);
        }
        List<Object> tags = new ArrayList<>();
        String[] ids = str(m.get("object_ids"), "").split(",");
        String[] types = str(m.get("tag_types"), "").split(",");
        for (int i = 0; i < ids.length; i++) {
            Map<String, String> u = users.get(ids[i]);
            if (u != null) {
                Map<String, Object> t = publicUser(viewer, u);
                t.put("tag_type", i < types.length && !types[i].isEmpty() ? types[i] : "1");
                tags.add(t);
            }
        }
        v.put("tags", tags);
        return v;
    }

    private Map<String, Object> imageInfo(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> m = media.get(str(params.get("media_id"), ""));
        Map<String, Object> r = ok();
        if (m == null || !visible(me, m)) {
            r.put("is_delete", "1");
            return r;
        }
        r.putAll(mediaView(me, m));
        return r;
    }

    private Map<String, Object> imageUpdate(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> m = media.get(str(params.get("media_id"), ""));
        if (m == null || !me.get("user_id").equals(m.get("user_id"))) {
            return ng("9009", "This image cannot be changed.");
        }
        for (String k : new String[] {"caption", "public_st", "aspect_ratio"}) {
            if (params.containsKey(k)) {
                m.put(k, str(params.get(k), ""));
            }
        }
        if (params.containsKey("object_ids")) {
            m.put("object_ids", str(params.get("object_ids"), ""));
            m.put("tag_types", str(params.get("tag_types"), ""));
        }
        Set<String> ids = new LinkedHashSet<>();
        for (String s : str(m.get("object_ids"), "").split(",")) {
            if (!s.isEmpty()) {
                ids.add(s);
            }
        }
        for (String s : str(params.get("add_object_ids"), "").split(",")) {
            if (!s.isEmpty()) {
                ids.add(s);
            }
        }
        for (String s : str(params.get("del_object_ids"), "").split(",")) {
            ids.remove(s);
        }
        m.put("object_ids", String.join(",", ids));
        Map<String, Object> r = ok();
        r.putAll(mediaView(me, m));
        return r;
    }

    private Map<String, Object> deleteImage(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> m = media.get(str(params.get("media_id"), ""));
        if (m == null || !me.get("user_id").equals(m.get("user_id"))) {
            return ng("9009", "This image cannot be deleted.");
        }
        media.remove(m.get("media_id"));
        return ok();
    }

    // ---- feed and invites

    private static String displayName(Map<String, String> u) {
        String name = (str(u.get("family_name"), "") + " " + str(u.get("first_name"), "")).trim();
        return name.isEmpty() ? str(u.get("user_id_code"), "") : name;
    }

    /**
     * Keeps one feed activity. Types as the app reads them: 0 became friends (opens the sender's
     * profile), 4 a new album photo and 10 a photo tag (open target_media_id).
     */
    private void addActivity(Map<String, String> actor, int activityType, Map<String, String> target,
                             String mediaId, Set<String> audience) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("activity_id", String.valueOf(nextId++));
        a.put("activity_type", String.valueOf(activityType));
        a.put("post_date", String.valueOf(now()));
        a.put("from_user_id", actor.get("user_id"));
        a.put("from_user_display_name", displayName(actor));
        if (target != null) {
            a.put("target_user_id", target.get("user_id"));
            a.put("target_user_display_name", displayName(target));
        }
        if (mediaId != null) {
            a.put("target_media_id", mediaId);
            a.put("target_tagged_count", String.valueOf(audience.size()));
        }
        a.put("text", activityType == 0 ? "%from_user% and %target_user% are now friends."
                : activityType == 4 ? "%from_user% added a photo to the album."
                : "%from_user% tagged you in a photo.");
        a.put("audience", new ArrayList<>(audience));
        activities.add(a);
    }

    private Set<String> friendsOf(String userId) {
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, String> e : relations.getOrDefault(userId, Collections.emptyMap()).entrySet()) {
            if ("2".equals(e.getValue())) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    private static Map<String, Object> activityView(Map<String, Object> a) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        v.remove("audience");
        return v;
    }

    private Map<String, Object> feed(Map<String, String> me, Map<String, Object> params) {
        Map<String, Object> r = ok();
        List<Object> out = new ArrayList<>();
        if (params.get("type").equals("activity_get_recent_activities")) {
            // one list a user, newest first
            for (Object id : list(params.get("user_ids"))) {
                List<Object> group = new ArrayList<>();
                for (int i = activities.size() - 1; i >= 0 && group.size() < 5; i--) {
                    if (str(id, "").equals(activities.get(i).get("from_user_id"))) {
                        group.add(activityView(activities.get(i)));
                    }
                }
                out.add(group);
            }
        } else {
            String since = str(params.get("since_id"), "0");
            long sinceId = since.isEmpty() ? 0 : Long.parseLong(since);
            int count = Integer.parseInt(str(params.get("count"), "20"));
            for (int i = activities.size() - 1; i >= 0 && out.size() < count; i--) {
                Map<String, Object> a = activities.get(i);
                if (((List<?>) a.get("audience")).contains(me.get("user_id"))
                        && Long.parseLong(str(a.get("activity_id"), "0")) > sinceId) {
                    out.add(activityView(a));
                }
            }
        }
        r.put("result", out);
        return r;
    }

    private Map<String, Object> inviteBanner(Map<String, String> me) {
        Map<String, Object> r = ok();
        r.put("url", baseUrl() + "invite?user_id=" + me.get("user_id"));
        r.put("image_url", saveFile("invite_banner.png", Png.solid(320, 80, 0xFF3A6EA5)));
        r.put("open_type", "browser");
        return r;
    }

    private Map<String, Object> inviteMessage(Map<String, String> me, Map<String, Object> params) {
        String url = baseUrl() + "follow_token?follow_token=" + me.get("follow_token");
        String name = (str(me.get("family_name"), "") + " " + str(me.get("first_name"), "")).trim();
        Map<String, Object> r = ok();
        r.put("subject", "Join me on Priverix");
        r.put("message", name + " invites you to Priverix: " + url);
        r.put("url", url);
        r.put("link", url);
        r.put("action", str(params.get("message_type"), "message"));
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private void record(Map<String, Object> params) {
        Map<String, Object> copy = new LinkedHashMap<>(params);
        copy.put("_received", String.valueOf(System.currentTimeMillis()));
        received.add(copy);
    }

    private String saveFile(String name, byte[] data) {
        files.put(name, data);
        return baseUrl() + "files/" + name;
    }

    /** 32 hex digits. */
    private String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    private static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "OK");
        return r;
    }

    /** The voice call parameters that login_online hands the app (values as strings). */
    private static Map<String, Object> voiceSetting() {
        Map<String, Object> voice = new LinkedHashMap<>();
        voice.put("bitrate", "6");
        voice.put("packet_length", "20");
        voice.put("mic_gain", "0");
        voice.put("spk_gain", "0");
        voice.put("vbr", "1");
        voice.put("comfort_noise", "1");
        voice.put("echo_reduction", "1");
        voice.put("noise_reduction", "1");
        Map<String, Object> pings = new LinkedHashMap<>();
        pings.put("call_interval", "5");
        pings.put("talk_interval", "30");
        voice.put("ping_secs", pings);
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("voice_talk", voice);
        return setting;
    }

    private static Map<String, Object> ng(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "NG");
        r.put("response_code", code);
        r.put("response_message", message);
        return r;
    }

    private static String str(Object v, String dflt) {
        if (v == null || v == Json.NULL) {
            return dflt;
        }
        return v instanceof String ? (String) v : Json.write(v).replaceAll("^\"|\"$", "");
    }

    /** A list given as a JSON array, or as a string with the app's "ARRAY:" prefix. */
    private static List<?> list(Object v) {
        if (v instanceof List) {
            return (List<?>) v;
        }
        if (v instanceof String) {
            String s = ((String) v).replaceFirst("^ARRAY:", "");
            if (s.startsWith("[")) {
                Object o = Json.parse(s);
                if (o instanceof List) {
                    return (List<?>) o;
                }
            }
        }
        return Collections.emptyList();
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    // ---------------------------------------------------------------- JSON

    /** Minimal JSON reader/writer: objects become LinkedHashMap, arrays ArrayList, numbers String. */
    static final class Json {
        static final Object NULL = new Object();

        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            j.ws();
            Object v = j.value();
            return v == NULL ? null : v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    Object v = value();
                    if (v != NULL) {
                        m.put(k, v);
                    }
                    ws();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    Object v = value();
                    l.add(v == NULL ? null : v);
                    ws();
                    if (s.charAt(i++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return word.equals("null") ? NULL : word;
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null || v == NULL) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    quote(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof Iterable) {
                b.append('[');
                boolean first = true;
                for (Object o : (Iterable<?>) v) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else {
                quote(String.valueOf(v), b);
            }
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        }
    }

    // ---------------------------------------------------------------- stamp art

    /** Writes a one-colour PNG, the placeholder art of the seeded stamps. */
    static final class Png {
        static byte[] solid(int w, int h, int argb) {
            try {
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                for (int y = 0; y < h; y++) {
                    raw.write(0);
                    for (int x = 0; x < w; x++) {
                        raw.write((argb >> 16) & 0xFF);
                        raw.write((argb >> 8) & 0xFF);
                        raw.write(argb & 0xFF);
                        raw.write((argb >>> 24) & 0xFF);
                    }
                }
                ByteArrayOutputStream z = new ByteArrayOutputStream();
                try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                    d.write(raw.toByteArray());
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
                ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
                int32(ihdr, w);
                int32(ihdr, h);
                ihdr.write(new byte[] {8, 6, 0, 0, 0});
                chunk(out, "IHDR", ihdr.toByteArray());
                chunk(out, "IDAT", z.toByteArray());
                chunk(out, "IEND", new byte[0]);
                return out.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        private static void int32(ByteArrayOutputStream o, int v) {
            o.write(v >>> 24);
            o.write(v >>> 16);
            o.write(v >>> 8);
            o.write(v);
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
            int32(out, data.length);
            byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
            out.write(t);
            out.write(data);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            int32(out, (int) crc.getValue());
        }
    }
}
