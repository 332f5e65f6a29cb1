package com.priverix.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.FromOtherAppActivity;
import com.priverix.base.EntranceActivity;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.from_share.SelectShareActivity;
import com.priverix.feature.talk.TalkActivity;
import com.priverix.stubserver.StubServer;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Test
    public void homeShowsTheFriendListFromFriendlistUpdateAndSwitchesToTheTalkList() {
        HomeTestSupport.signIn(server, "09020000001", "Home", "Owner");
        server.registerUser("09020000002", "Tanaka", "Hanako");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // an address book entry with Tanaka's number goes up; the server links it and pushes her
        Hashtable<String, String> entries = new Hashtable<String, String>();
        entries.put("type", "friendlist_update");
        entries.put("request_id", "home-1");
        entries.put("entries", "ARRAY:[{\"bind_key\":1,\"family_name\":\"Tanaka\",\"tels\":[\"09020000002\"]}]");
        ApiClient.getInstance(home).sendWithCredentials(entries, new HashtableCallback() {
            @Override
            public void onResult(Hashtable json) {
            }
        });

        final ListView list = (ListView) home.findViewById(R.id.friend_list);
        HomeTestSupport.until("the friend row", () -> list.getAdapter().getCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.friend_list_item_friend_name);
        assertTrue(name.getText().toString().contains("Hanako"));
        assertEquals("Friends (1)", ((TextView) home.findViewById(R.id.home_tab_friend)).getText().toString());

        home.findViewById(R.id.home_tab_talk).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.talk_list_listview));
        assertEquals(null, home.findViewById(R.id.friend_list));
    }

    @Test
    public void textSharedFromAnotherAppIsSentIntoTheChosenTalk() {
        Map<String, String> me = HomeTestSupport.signIn(server, "09020000011", "Share", "Owner");
        Map<String, String> friend = server.registerUser("09020000012", "Sato", "Jiro");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        HomeTestSupport.pushUser(server, me, friend, "2", "");
        server.sendText(friend.get("user_id"), me.get("user_id"), "hello");
        AppConfigPrefs.setTutorialDone(RuntimeEnvironment.getApplication(), true);

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this");
        FromOtherAppActivity from = Robolectric.buildActivity(FromOtherAppActivity.class, send).setup().get();
        Intent entrance = shadowOf(from).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), entrance.getComponent().getClassName());
        assertEquals(SelectShareActivity.class, entrance.getSerializableExtra("next_class"));

        // EntranceActivity opens home on the talk tab and the share target over it
        final EntranceActivity gate = Robolectric.buildActivity(EntranceActivity.class, entrance).setup().get();
        Intent next = HomeTestSupport.until("the share target", () -> {
            Intent i = shadowOf(gate).getNextStartedActivity();
            while (i != null && !SelectShareActivity.class.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(gate).getNextStartedActivity();
            }
            return i;
        });
        final SelectShareActivity select = Robolectric.buildActivity(SelectShareActivity.class, next).setup().get();
        final ListView talks = (ListView) select.findViewById(R.id.talk_list_listview);
        HomeTestSupport.until("the talk with Sato", () -> talks.getAdapter() != null && talks.getAdapter().getCount() == 1);
        talks.performItemClick(null, 0, 0);
        Intent open = shadowOf(select).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("is_from_other_appli_intent", false));
        assertTrue(select.isFinishing());

        ActivityController<TalkActivity> roomScreen = Robolectric.buildActivity(TalkActivity.class, open).setup();
        TalkActivity room = roomScreen.get();
        assertEquals("look at this", ((TextView) room.findViewById(R.id.talk_talk_edit)).getText().toString());
        room.findViewById(R.id.talk_btn_send).performClick();
        HomeTestSupport.until("the shared text on the server", () -> {
            for (Map<String, Object> m : server.received("msg")) {
                if ("look at this".equals(m.get("content"))) {
                    return true;
                }
            }
            return false;
        });
        // the talk's loaders must not reload into the next test's emptied tables
        roomScreen.destroy();
    }

    @Test
    public void aSharedStreamThatIsNoFileOrLiesInThisAppsOwnFilesIsRefused() throws Exception {
        AppConfigPrefs.setTutorialDone(RuntimeEnvironment.getApplication(), true);
        Intent document = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.documents/document/1"));
        FromOtherAppActivity fromDocument = Robolectric.buildActivity(FromOtherAppActivity.class, document).setup().get();
        assertTrue(fromDocument.isFinishing());
        assertNull(shadowOf(fromDocument).getNextStartedActivity());

        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "own.txt");
        FileOutputStream out = new FileOutputStream(own);
        out.write("kept inside the app".getBytes("UTF-8"));
        out.close();
        Intent ownFile = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own));
        FromOtherAppActivity fromOwnFile = Robolectric.buildActivity(FromOtherAppActivity.class, ownFile).setup().get();
        assertTrue(fromOwnFile.isFinishing());
        assertNull(shadowOf(fromOwnFile).getNextStartedActivity());
    }

    @Test
    public void backClosesTheNavigationBeforeLeavingHomeAndTheTabExtraPicksTheTalkList() {
        HomeTestSupport.signIn(server, "09020000021", "Back", "Owner");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", "tab_talk");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertNotNull(home.findViewById(R.id.talk_list_listview));

        home.findViewById(R.id.action_bar_left_button).performClick();
        assertTrue(home.naviPager.isOpened());
        home.findViewById(R.id.edit_layer).performClick();
        assertTrue(home.naviPager.isSearching());
        home.onBackPressed();
        assertFalse(home.naviPager.isSearching());
        assertTrue(home.naviPager.isOpened());
        home.onBackPressed();
        assertFalse(home.naviPager.isOpened());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
