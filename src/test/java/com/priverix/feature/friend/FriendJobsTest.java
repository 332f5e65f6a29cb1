package com.priverix.feature.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.feature.profile.ProfilePopupActivity;
import com.priverix.stubserver.StubServer;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    private static void pushUser(Map<String, String> to, Map<String, String> user, String friendType,
            String commonIds) {
        HomeTestSupport.pushUser(server, to, user, friendType, commonIds);
    }

    private static boolean sentFriendType(String userId, String friendType) {
        for (Map<String, Object> r : server.received("friend_type_upd")) {
            if (userId.equals(r.get("user_id")) && friendType.equals(r.get("friend_type"))) {
                return true;
            }
        }
        return false;
    }

    private static String rowName(ListView list, int position, int nameId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(nameId)).getText().toString();
    }

    @Test
    public void aNameSearchFindsAUserWhoIsThenAdded() {
        HomeTestSupport.signIn(server, "09030000001", "Search", "Owner");
        Map<String, String> found = server.registerUser("09030000002", "Yoshida", "Kumiko");
        final FriendSearchActivity search = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit)).setText("yoshida");

        final ListView results = (ListView) search.findViewById(R.id.friend_search_list);
        HomeTestSupport.until("the search result", () -> results.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertTrue(rowName(results, 0, R.id.name).contains("Kumiko"));

        results.performItemClick(null, 0, 0);
        Intent popup = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfilePopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("name_search", popup.getStringExtra("route"));
        final ProfilePopupActivity profile = Robolectric.buildActivity(ProfilePopupActivity.class, popup).setup().get();
        String add = profile.getString(R.string.profile_popup_friend_add);
        HomeTestSupport.until("the add button", () -> {
            TextView button = (TextView) profile.findViewById(R.id.profile_popup_left_button);
            return button != null && add.equals(button.getText().toString()) ? button : null;
        }).performClick();
        // the first add of all asks once for confirmation
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.until("friend_type_upd", () -> sentFriendType(found.get("user_id"), "2"));
    }

    @Test
    public void suggestionsAreListedSortedAndRemoved() throws InterruptedException {
        Map<String, String> me = HomeTestSupport.signIn(server, "09030000011", "Suggest", "Owner");
        Map<String, String> mutual = server.registerUser("09030000012", "Mori", "Aki");
        Map<String, String> older = server.registerUser("09030000013", "Abe", "Ken");
        Map<String, String> newer = server.registerUser("09030000014", "Ito", "Mai");
        server.makeFriends(me.get("user_id"), mutual.get("user_id"));
        server.makeFriends(older.get("user_id"), mutual.get("user_id"));
        pushUser(me, mutual, "2", "");
        // Abe, who shares Mori with me, adds me: the server suggests him to me
        HomeTestSupport.addFriend(server, older, me);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeTestSupport.until("the first suggestion", () ->
                home.findViewById(R.id.friend_list_suggested_friend_bar).getVisibility() == View.VISIBLE);
        Thread.sleep(1100); // the server dates suggestions in seconds: Ito's must be the newer
        HomeTestSupport.addFriend(server, newer, me);
        HomeTestSupport.until("the badge", () -> "2".equals(
                ((TextView) home.findViewById(R.id.friend_list_suggested_friend_badge)).getText().toString()));

        home.findViewById(R.id.friend_list_suggested_friend_bar).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        final SuggestFriendListActivity list = Robolectric.buildActivity(SuggestFriendListActivity.class, open).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.basic_friend_list);
        // by common friends: Abe (one in common) first; by date: Ito, the newest, first
        list.findViewById(R.id.common_firend_count_tab_button).performClick();
        HomeTestSupport.until("two suggestions", () -> rows.getAdapter().getCount() == 2);
        assertTrue(rowName(rows, 0, R.id.suggest_friend_name).contains("Ken"));
        list.findViewById(R.id.suggest_date_tab_button).performClick();
        HomeTestSupport.until("date order", () -> rows.getAdapter().getCount() == 2
                && rowName(rows, 0, R.id.suggest_friend_name).contains("Mai"));

        // a long press offers the block menu; yes removes the suggestion
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.background).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.until("friend_type_upd block", () -> sentFriendType(newer.get("user_id"), "-1"));
        HomeTestSupport.until("one suggestion left", () -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void aFriendIsBlockedFromTheListAndUnblockedFromBlockedUserList() {
        Map<String, String> me = HomeTestSupport.signIn(server, "09030000021", "Block", "Owner");
        Map<String, String> friend = server.registerUser("09030000022", "Kato", "Yui");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        pushUser(me, friend, "2", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.friend_list);
        HomeTestSupport.until("the friend row", () -> list.getAdapter().getCount() == 1);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.until("friend_type_upd block", () -> sentFriendType(friend.get("user_id"), "-1"));
        HomeTestSupport.until("the row to leave the friend list", () -> list.getAdapter().getCount() == 0);

        BlockedUserListActivity blocked = Robolectric.buildActivity(BlockedUserListActivity.class).setup().get();
        final ListView rows = (ListView) blocked.findViewById(R.id.basic_friend_list);
        HomeTestSupport.until("the blocked row", () -> rows.getAdapter().getCount() == 1);
        assertTrue(rowName(rows, 0, R.id.block_user_list_item_name).contains("Yui"));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.block_user_list_item_button).performClick();
        HomeTestSupport.until("friend_type_upd friend", () -> sentFriendType(friend.get("user_id"), "2"));
        HomeTestSupport.until("the blocked list to empty", () ->
                blocked.findViewById(R.id.block_list_none).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commonFriendsAreListed() {
        Map<String, String> me = HomeTestSupport.signIn(server, "09030000031", "Common", "Owner");
        Map<String, String> a = server.registerUser("09030000032", "Ueda", "Sho");
        Map<String, String> b = server.registerUser("09030000033", "Noda", "Rin");
        Map<String, String> other = server.registerUser("09030000034", "Hara", "Emi");
        for (Map<String, String> friend : new Map[] {a, b}) {
            server.makeFriends(me.get("user_id"), friend.get("user_id"));
            server.makeFriends(other.get("user_id"), friend.get("user_id"));
            pushUser(me, friend, "2", "");
        }
        HomeTestSupport.addFriend(server, other, me);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeTestSupport.until("the suggestion", () ->
                home.findViewById(R.id.friend_list_suggested_friend_bar).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.friend_list_suggested_friend_bar).performClick();
        SuggestFriendListActivity suggestions = Robolectric.buildActivity(SuggestFriendListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView suggested = (ListView) suggestions.findViewById(R.id.basic_friend_list);
        HomeTestSupport.until("the suggestion row", () -> suggested.getAdapter().getCount() == 1);
        suggested.getAdapter().getView(0, null, suggested).findViewById(R.id.common_friend_button).performClick();
        Intent intent = shadowOf(suggestions).getNextStartedActivity();
        ActivityController<CommonFriendListActivity> commonScreen = Robolectric.buildActivity(CommonFriendListActivity.class, intent).setup();
        CommonFriendListActivity common = commonScreen.get();
        final ListView rows = (ListView) common.findViewById(R.id.list);
        HomeTestSupport.until("the common friends", () -> rows.getAdapter().getCount() == 2);
        assertEquals("Common friends (2)", ((TextView) common.findViewById(R.id.action_bar_title)).getText().toString());
        assertTrue(((TextView) common.findViewById(R.id.friend_name)).getText().toString().contains("Emi"));
        assertEquals(View.VISIBLE, common.findViewById(R.id.add_friend).getVisibility());

        // turning the device hands the loaded rows over again
        final CommonFriendListActivity turned = commonScreen.recreate().get();
        HomeTestSupport.until("the common friends again", () ->
                "Common friends (2)".equals(((TextView) turned.findViewById(R.id.action_bar_title)).getText().toString()));
    }
}
