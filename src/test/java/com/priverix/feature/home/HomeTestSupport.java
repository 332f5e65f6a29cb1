package com.priverix.feature.home;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.FeedUris;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.data.provider.UserContract;
import com.priverix.stubserver.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Signs the app in as a user of the stub server, lets other users act on the server as their own
 * clients would, and runs the main looper while the app's server calls answer.
 */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Builds and sets up a screen, which closeScreens destroys. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens that open set up (without the stop that would let the socket go), so
     * that their loaders don't deliver into the next test's emptied tables.
     */
    public static void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                c.destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        opened.clear();
    }

    /**
     * Registers a user and stores it as the app's registration does. The app's tables are
     * process-wide (its database stays open from test to test), so they are emptied first.
     */
    public static Map<String, String> signIn(StubServer server, String tel, String family, String first) {
        Context context = RuntimeEnvironment.getApplication();
        for (Uri uri : new Uri[] {UserContract.userUri, TalkRoomContract.talkUri, MessagesContract.contentUri,
                FeedUris.feedUri}) {
            context.getContentResolver().delete(uri, null, null);
        }
        Map<String, String> me = server.registerUser(tel, family, first);
        UserPrefs.saveUserInfo(context, new Hashtable<String, String>(me));
        Map<String, String> row = new HashMap<String, String>();
        row.put("user_id", me.get("user_id"));
        row.put("family_name", family);
        row.put("first_name", first);
        row.put("user_st", "2");
        ContactStore.insertUser(context, row);
        return me;
    }

    /** Makes the server push another user to the app, as a "user" line with my relation to them. */
    public static void pushUser(StubServer server, Map<String, String> to, Map<String, String> user,
            String friendType, String commonIds) {
        Map<String, Object> line = new LinkedHashMap<String, Object>();
        line.put("type", "user");
        line.put("user_id", user.get("user_id"));
        line.put("family_name", user.get("family_name"));
        line.put("first_name", user.get("first_name"));
        line.put("user_st", "2");
        line.put("friend_type", friendType);
        line.put("common_friend_ids", commonIds);
        line.put("common_friend_count", String.valueOf(commonIds.isEmpty() ? 0 : commonIds.split(",").length));
        server.push(to.get("user_id"), line);
    }

    /** One user adds another as a friend from their own client (friend_type_upd). */
    public static void addFriend(StubServer server, Map<String, String> from, Map<String, String> to) {
        post(server, from, "type", "friend_type_upd", "request_id", "add-" + to.get("user_id"),
                "user_id", to.get("user_id"), "friend_type", "2");
    }

    /** Sends one _api request to the server as another user's client (HTTP form post). */
    public static String post(StubServer server, Map<String, String> as, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            body.append("_user_id=").append(as.get("user_id"));
            body.append("&_connect_key=").append(URLEncoder.encode(as.get("connect_key"), "UTF-8"));
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append('&').append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "_api").openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition gives a value other than null or false. */
    public static <T> T until(String what, Callable<T> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
        return null;
    }
}
