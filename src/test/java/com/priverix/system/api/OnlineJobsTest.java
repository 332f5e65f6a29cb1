package com.priverix.system.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.UserProvider;
import com.priverix.feature.talk.TalkActivity;
import com.priverix.stubserver.StubServer;
import com.priverix.system.SystemTestSupport;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** ApiClient and OnlineManager as the app calls them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private Map<String, String> signIn(String tel, String family, String first) {
        return SystemTestSupport.signIn(server, tel, family, first);
    }

    private Map<String, Object> sent(String type, Map<String, String> user) {
        return SystemTestSupport.sent(server, type, user);
    }

    private static class Answer extends ApiRequest {
        volatile Map result;

        Answer(Application app) {
            super(app);
        }

        @Override
        public void process(Map map) {
            result = map;
        }
    }

    @Test
    public void aRequestCarriesTheStoredCredentialsAndItsAnswerReachesTheCallback() throws Exception {
        final Map<String, String> me = signIn("09011112222", "Sato", "Jiro");
        Map<String, String> friend = server.registerUser("09033334444", "Kato", "Hana");
        ApiClient.getInstance(app).retainSession();

        Hashtable params = new Hashtable();
        params.put("type", "get_user_infos");
        params.put("request_id", "req-infos");
        params.put("user_ids", friend.get("user_id"));
        final Answer answer = new Answer(app);
        ApiClient.getInstance(app).sendWithCredentials(params, answer);

        SystemTestSupport.until("the answer", () -> answer.result);
        assertEquals("OK", answer.result.get("status"));
        assertTrue(((String) answer.result.get("users")).startsWith("ARRAY:[{\"user_id\":\"" + friend.get("user_id")));
        Map<String, Object> seen = sent("get_user_infos", me);
        assertEquals(me.get("user_id"), seen.get("_user_id"));
        assertEquals(me.get("connect_key"), seen.get("_connect_key"));
    }

    @Test
    public void aRequestThatIsNeverAnsweredReachesTheErrorPath() throws Exception {
        Map<String, String> me = signIn("09011113333", "Abe", "Mai");
        // no hold, so no connection: the request waits until its timeout
        int timeout = OnlineManager.timeoutMs;
        OnlineManager.timeoutMs = 300;
        try {
            Hashtable params = new Hashtable();
            params.put("type", "get_user_infos");
            params.put("user_ids", "1");
            final Answer answer = new Answer(app);
            ApiClient.getInstance(app).sendWithCredentials(params, answer);

            SystemTestSupport.until("the error", () -> answer.result);
            assertEquals("NG", answer.result.get("status"));
            assertEquals("NETWORK_ERROR", answer.result.get("response_code"));
            String message = app.getString(R.string.error_network_message);
            assertEquals(message, answer.result.get("response_message"));
            TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
            assertEquals(message, toast.getText().toString());
            assertEquals(null, sent("get_user_infos", me));
        } finally {
            OnlineManager.timeoutMs = timeout;
        }
    }

    @Test
    public void aUserWhoseFetchFailedIsAskedForAgain() throws Exception {
        final Map<String, String> me = signIn("09011115555", "Ito", "Kei");
        final String friendId = server.registerUser("09011116666", "Endo", "Yui").get("user_id");
        // no hold, so the first fetch times out
        int timeout = OnlineManager.timeoutMs;
        OnlineManager.timeoutMs = 300;
        try {
            UserProvider.requestUserInfo(friendId);
            SystemTestSupport.until("the error", () -> ShadowToast.getLatestToast());
        } finally {
            OnlineManager.timeoutMs = timeout;
        }
        ApiClient.getInstance(app).retainSession();
        SystemTestSupport.until("the second fetch", () -> {
            UserProvider.requestUserInfo(friendId);
            Map<String, Object> seen = sent("get_user_infos", me);
            return seen != null && friendId.equals(seen.get("user_ids"));
        });
    }

    @Test
    public void theConnectionLogsInAndAPushedMessageIsStoredAndBroadcast() throws Exception {
        final Map<String, String> me = signIn("09011114444", "Mori", "Aki");
        Map<String, String> other = server.registerUser("09055556666", "Ueda", "Ren");
        ApiClient.getInstance(app).retainSession();
        SystemTestSupport.until("the login", () -> server.isOnline(me.get("user_id")));
        // the backlog ends with update_finish, whose last_date less its delay is kept
        SystemTestSupport.until("the last date", () -> AppConfigPrefs.getOnlineLastDate(app) > 1);

        final String msgId = (String) server.sendText(other.get("user_id"), me.get("user_id"), "hello").get("msg_id");

        final Cursor row = SystemTestSupport.until("the stored message", () -> {
            Cursor c = app.getContentResolver().query(MessagesContract.contentUri, null, "msg_id=?",
                    new String[] {msgId}, null);
            return c.moveToFirst() ? c : null;
        });
        assertEquals("hello", row.getString(row.getColumnIndex("content")));
        assertEquals(other.get("user_id"), row.getString(row.getColumnIndex("send_user")));
        row.close();
        SystemTestSupport.until("the broadcast", () -> {
            for (Intent i : Shadows.shadowOf(app).getBroadcastIntents()) {
                if (TalkActivity.actionLastMessage.equals(i.getAction()) && msgId.equals(i.getStringExtra("msg_id"))) {
                    return true;
                }
            }
            return false;
        });
        Map<String, Object> ack = SystemTestSupport.until("the acknowledgement", () -> sent("recv", me));
        assertEquals(msgId, ack.get("msg_ids"));
    }

    @Test
    public void aRefusedConnectKeyIsRefreshedWithTheLoginHash() throws Exception {
        final Map<String, String> me = signIn("09011115555", "Kudo", "Sho");
        UserPrefs.setConnectKey(app, "stale-key");
        ApiClient.getInstance(app).retainSession();

        SystemTestSupport.until("the new key", () -> server.user(me.get("user_id")).get("connect_key").equals(UserPrefs.getConnectKey(app)));
        Map<String, Object> refresh = sent("refresh_connect_key", me);
        assertEquals("stale-key", refresh.get("connect_key"));
        assertEquals(me.get("login_hash"), refresh.get("login_hash"));
        assertTrue(!me.get("connect_key").equals(UserPrefs.getConnectKey(app)));
        SystemTestSupport.until("the login with the new key", () -> server.isOnline(me.get("user_id")));
    }

    @Test
    public void aMessageDeletedByItsSenderIsRewrittenInPlace() throws Exception {
        final Map<String, String> me = signIn("09011116666", "Endo", "Yui");
        Map<String, String> other = server.registerUser("09055557777", "Ota", "Jun");
        ApiClient.getInstance(app).retainSession();
        SystemTestSupport.until("the login", () -> server.isOnline(me.get("user_id")));
        final String msgId = (String) server.sendText(other.get("user_id"), me.get("user_id"), "oops").get("msg_id");
        SystemTestSupport.until("the stored message", () -> count("msg_id=? and content='oops'", msgId) == 1);

        // the sender's own client deletes it; the server pushes delete_message to the reader
        assertTrue(postAs(other, "type", "delete_message", "msg_id", msgId).contains("\"OK\""));

        SystemTestSupport.until("the rewritten row", () -> count("msg_id=? and msg_type='10001' and content=''", msgId) == 1);
    }

    private int count(String where, String msgId) {
        Cursor c = app.getContentResolver().query(MessagesContract.contentUri, null, where, new String[] {msgId}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** One _api form post as another user's client would send it. */
    private String postAs(Map<String, String> user, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("_user_id=" + user.get("user_id") + "&_connect_key=" + user.get("connect_key"));
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "_api").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
