package com.priverix.feature.voice_talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.feature.home.HomeActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.prefs.VoiceTalkPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.VoiceTalkHistoryContract;
import com.priverix.feature.profile.ProfilePopupActivity;
import com.priverix.system.api.ApiClient;
import com.priverix.stubserver.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Voice calls between the signed-in user and a second user whose client is played by HTTP
 * requests to the stub server; the call screen runs on the engine's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTalkJobsTest {
    /** The voice settings that the server's login hands to the app. */
    static final String VOICE_SETTING = "{\"bitrate\":\"3\",\"packet_length\":\"40\",\"mic_gain\":\"0\","
            + "\"spk_gain\":\"0\",\"vbr\":\"1\",\"comfort_noise\":\"1\",\"echo_reduction\":\"1\","
            + "\"noise_reduction\":\"3\",\"ping_secs\":{\"talk_interval\":\"30\",\"call_interval\":\"30\"}}";
    static StubServer server;
    static int userNo;
    Application app;
    Map<String, String> me;
    Map<String, String> friend;
    String talkId;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        userNo++;
        me = server.registerUser("0906000" + userNo + "001", "Call", "Owner");
        UserPrefs.saveUserInfo(app, new Hashtable<String, String>(me));
        store(me, "99");
        friend = server.registerUser("0906000" + userNo + "002", "Kimura", "Sora");
        talkId = CommonUtils.makeRoomKey(me.get("user_id"), friend.get("user_id"));
        VoiceTalkPrefs.applyServerConfig(app, new JSONObject(VOICE_SETTING));
        // the app is in use, so its online socket is held
        ApiClient.getInstance(app).retainSession();
    }

    static void store(Map<String, String> user, String friendType) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("user_id", user.get("user_id"));
        row.put("family_name", user.get("family_name"));
        row.put("first_name", user.get("first_name"));
        row.put("user_st", "2");
        row.put("friend_type", friendType);
        row.put("is_withdraw", "0");
        row.put("expire_date", "0");
        ContactStore.insertUser(RuntimeEnvironment.getApplication(), row);
    }

    void befriend() {
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        store(friend, "2");
    }

    String friendSends(String... keyValues) throws Exception {
        return sends(friend, keyValues);
    }

    /** A user's client sends one request to the server. */
    String sends(Map<String, String> as, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("_user_id=" + as.get("user_id") + "&_connect_key="
                + URLEncoder.encode(as.get("connect_key"), "UTF-8") + "&request_id=t" + System.nanoTime());
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "_api").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static <T> T until(String what, Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    boolean sent(String type) {
        for (Map<String, Object> r : server.received(type)) {
            if (talkId.equals(r.get("talk_id")) && me.get("user_id").equals(r.get("_user_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Screens are left open (not stopped): a stop schedules the app's delayed release of the online
     * socket, which would land in the next test. A new call screen closes the one before.
     */
    VoiceTalkActivity open(Intent intent) {
        return Robolectric.buildActivity(VoiceTalkActivity.class, intent).setup().get();
    }

    /** The call button of the friend's profile starts the call screen. */
    VoiceTalkActivity placeCall() throws Exception {
        ProfilePopupActivity profile = Robolectric.buildActivity(ProfilePopupActivity.class,
                new Intent().putExtra("user_id", friend.get("user_id")).putExtra("from", "friend_list")).setup().get();
        profile.findViewById(R.id.profile_popup_left_button).performClick();
        VoiceTalkActivity call = open(shadowOf(profile).getNextStartedActivity());
        until("the call request", () -> sent("voice_talk_call"));
        return call;
    }

    /** The friend calls; the push starts the answer screen. */
    VoiceTalkActivity incomingCall() throws Exception {
        until("the online socket", () -> server.isOnline(me.get("user_id")));
        friendSends("type", "voice_talk_call", "talk_id", talkId);
        Intent ring = until("the answer screen", () -> shadowOf(app).getNextStartedActivity());
        assertEquals("answer", ring.getStringExtra("target"));
        final VoiceTalkActivity answer = open(ring);
        until("the ringing screen", () -> answer.isRinging());
        return answer;
    }

    static String text(VoiceTalkActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean talking(VoiceTalkActivity a) {
        return a.isTalking() && a.findViewById(R.id.voice_talk_chronometer).getVisibility() == View.VISIBLE;
    }

    VoiceTalkActivity talkingCall() throws Exception {
        befriend();
        final VoiceTalkActivity call = placeCall();
        friendSends("type", "voice_talk_answer", "talk_id", talkId);
        until("the talk", () -> talking(call));
        return call;
    }

    @Test
    public void placedCallRunsOnceAnswered() throws Exception {
        VoiceTalkActivity call = talkingCall();
        assertEquals(app.getString(R.string.voice_talk_finish), text(call, R.id.voice_talk_call_end_button));
        assertEquals(View.VISIBLE, call.findViewById(R.id.voice_talk_speaker_button).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.voice_talk_answer_button).getVisibility());
        // the engine's session reports its packets, none lost
        Thread.sleep(60);
        assertEquals(0, call.voiceSession.getSessionState());
    }

    @Test
    public void incomingCallIsAnsweredAndAnotherDenied() throws Exception {
        befriend();
        final VoiceTalkActivity first = incomingCall();
        assertEquals(View.VISIBLE, first.findViewById(R.id.voice_talk_answer_button).getVisibility());
        first.findViewById(R.id.voice_talk_answer_button).performClick();
        until("the answered talk", () -> talking(first));
        assertTrue(sent("voice_talk_answer"));
        first.findViewById(R.id.voice_talk_call_end_button).performClick();

        final VoiceTalkActivity second = incomingCall();
        second.findViewById(R.id.voice_talk_deny_button).performClick();
        until("the deny", () -> sent("voice_talk_deny"));
        until("the deny status", () -> app.getString(R.string.voice_talk_status_deny_send)
                .equals(text(second, R.id.voice_talk_status_text)));
        assertTrue(second.isInactive());
    }

    @Test
    public void hangingUpEndsTheSessionAndWritesHistoryAndTalk() throws Exception {
        final VoiceTalkActivity call = talkingCall();
        call.voiceSession.getSessionState();
        call.findViewById(R.id.voice_talk_call_end_button).performClick();
        assertTrue(call.isInactive());
        call.voiceSession.getSessionState();
        Thread.sleep(60);
        // no packet arrives once the session stopped
        assertEquals(1000, call.voiceSession.getSessionState());
        until("the finish", () -> sent("voice_talk_finish"));
        until("the history row", () -> count(VoiceTalkHistoryContract.CONTENT_URI, "talk_id=?") == 1);
        until("the call in the talk", () -> count(MessagesContract.contentUri, "talk_room_id=? AND msg_type='30003'") == 1);
        // the review question follows a talk
        until("the feedback dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    int count(android.net.Uri uri, String where) {
        Cursor c = app.getContentResolver().query(uri, null, where, where == null ? null : new String[] {talkId}, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void speakerAndMuteToggle() throws Exception {
        final VoiceTalkActivity call = talkingCall();
        final ToggleButton speaker = (ToggleButton) call.findViewById(R.id.voice_talk_speaker_button);
        speaker.performClick();
        until("the speaker route", () -> speaker.isChecked());
        speaker.performClick();
        until("the earpiece route", () -> !speaker.isChecked());

        ToggleButton mute = (ToggleButton) call.findViewById(R.id.voice_talk_mute_button);
        mute.performClick();
        until("the hold", () -> sent("voice_talk_hold"));
        until("the hold status", () -> app.getString(R.string.voice_talk_status_hold)
                .equals(text(call, R.id.voice_talk_status_text)));
        mute.performClick();
        until("the unhold", () -> sent("voice_talk_unhold"));
        until("the cleared status", () -> text(call, R.id.voice_talk_status_text).isEmpty());
    }

    @Test
    public void callToAUserRefusingNonFriendsIsRefusedWithItsMessage() throws Exception {
        // only this user added the other as a friend
        sends(me, "type", "friend_type_upd", "user_id", friend.get("user_id"), "friend_type", "2");
        store(friend, "2");
        friendSends("type", "set_attribute", "attr_key", "disable_not_friend_voice_talk", "attr_value", "1");
        final VoiceTalkActivity call = placeCall();
        until("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("This user only takes calls from friends.",
                text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        until("the end of the call", () -> call.isInactive());
        assertFalse(call.findViewById(R.id.voice_talk_chronometer).getVisibility() == View.VISIBLE);
    }

    /** A call message as the server pushes it, which the app writes into the history. */
    Hashtable<String, String> callMessage(String msgType, String talkSec) {
        Hashtable<String, String> msg = new Hashtable<String, String>();
        msg.put("talk_id", talkId);
        msg.put("send_user", friend.get("user_id"));
        msg.put("msg_type", msgType);
        msg.put("send_date", String.valueOf(System.currentTimeMillis() / 1000));
        msg.put("talk_sec", talkSec);
        return msg;
    }

    @Test
    public void historyListsCallsRedialsOneAndDeletesSelected() throws Exception {
        befriend();
        new TalkHistoryWriter(app).insertHistory(callMessage("30003", "25"));
        new TalkHistoryWriter(app).insertHistory(callMessage("30002", ""));
        FragmentActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        host.findViewById(R.id.home_tab_call).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        final ListView list = (ListView) host.findViewById(R.id.voice_talk_history_listview);
        // earlier calls of this run stay in the history too
        final int calls = count(VoiceTalkHistoryContract.CONTENT_URI, null);
        assertEquals(2, count(VoiceTalkHistoryContract.CONTENT_URI, "talk_id=?"));
        until("the calls", () -> list.getAdapter().getCount() == calls);
        shadowOf(list).populateItems();
        assertTrue(text(list.getChildAt(0), R.id.voice_talk_history_item_friend_name).contains("Sora"));

        host.findViewById(R.id.voice_talk_call_button).performClick();
        Intent select = shadowOf(host).getNextStartedActivity();
        VoiceTalkFriendSelectActivity friends = Robolectric.buildActivity(VoiceTalkFriendSelectActivity.class, select)
                .setup().get();
        final ListView friendList = (ListView) friends.findViewById(R.id.voice_talk_listview);
        int row = until("the friend", () -> {
            for (int i = 0; i < friendList.getAdapter().getCount(); i++) {
                Cursor c = (Cursor) friendList.getAdapter().getItem(i);
                if (friend.get("user_id").equals(c.getString(c.getColumnIndex("user_id")))) {
                    return i;
                }
            }
            return null;
        });
        shadowOf(friendList).performItemClick(row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent redial = shadowOf(friends).getNextStartedActivity();
        assertEquals("call", redial.getStringExtra("target"));
        assertEquals(talkId, redial.getStringExtra("talk_id"));

        host.findViewById(R.id.action_bar_right_button).performClick();
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.voice_talk_history_item_layout).performClick();
        host.findViewById(R.id.voice_talk_delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until("one call less", () -> list.getAdapter().getCount() == calls - 1);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aStaleOrBusyLaunchShowsNoCallScreen() throws Exception {
        befriend();
        VoiceTalkActivity stale = open(new Intent(app, VoiceTalkActivity.class).putExtra("talk_id", talkId)
                .putExtra("target", "answer").putExtra("intent_expire", System.currentTimeMillis() - 1));
        assertTrue(stale.isFinishing());
        assertEquals("voice_talk", shadowOf(stale).getNextStartedActivity().getStringExtra("from"));

        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
        VoiceTalkActivity busy = open(new Intent(app, VoiceTalkActivity.class).putExtra("talk_id", talkId)
                .putExtra("target", "answer").putExtra("intent_expire", System.currentTimeMillis() + 5000));
        assertTrue(busy.isFinishing());
        until("the deny of the busy phone", () -> sent("voice_talk_deny"));
    }
}
