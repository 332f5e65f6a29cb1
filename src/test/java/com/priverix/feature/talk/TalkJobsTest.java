package com.priverix.feature.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.ui.widget.CustomEditText;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.ProfileDateFormatter;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.MessageType;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.SendStatus;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.feature.media.MediaUploadActivity;
import com.priverix.feature.stamp.StampCache;
import com.priverix.stubserver.StubServer;
import com.priverix.system.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The talk jobs, from the talk list against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TalkJobsTest {
    static StubServer server;
    Map<String, String> me;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in, brings the socket up as an activity start does, and adds friends the app knows. */
    List<Map<String, String>> signInWithFriends(String tel, String... names) {
        me = HomeTestSupport.signIn(server, tel + "0", "Talk", "Owner");
        ArrayList<Map<String, String>> friends = new ArrayList<Map<String, String>>();
        for (int i = 0; i < names.length; i++) {
            Map<String, String> f = server.registerUser(tel + (i + 1), "Friend", names[i]);
            server.makeFriends(me.get("user_id"), f.get("user_id"));
            storeUser(f.get("user_id"), names[i], "2");
            friends.add(f);
        }
        ApiClient.getInstance(app()).retainSession();
        HomeTestSupport.until("the socket", () -> server.isOnline(me.get("user_id")));
        return friends;
    }

    /** The user row as the server's "user" line stores it. */
    static void storeUser(String userId, String firstName, String friendType) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("user_id", userId);
        row.put("first_name", firstName);
        row.put("family_name", "Friend");
        row.put("user_st", "2");
        row.put("friend_type", friendType);
        ContactStore.insertUser(app(), row);
    }

    static Intent next(Activity from, Class<?> target) {
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && !target.getName().equals(i.getComponent().getClassName())) {
            i = shadowOf(from).getNextStartedActivity();
        }
        return i;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return HomeTestSupport.open(type, intent);
    }

    @After
    public void closeScreens() {
        HomeTestSupport.closeScreens();
    }

    static HomeActivity talkList() {
        return open(HomeActivity.class, new Intent(app(), HomeActivity.class).putExtra("tab", HomeActivity.TAB_TALK));
    }

    /** Clicks the row of a friend chooser whose name contains the given name. */
    static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.new_talk_item_name)).getText().toString().contains(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Talk list, new talk, the friends with these names, start: what the start button opens. */
    static Intent startTalk(String... names) {
        HomeActivity home = talkList();
        home.findViewById(R.id.action_bar_right_button).performClick();
        NewTalkActivity pick = open(NewTalkActivity.class, next(home, NewTalkActivity.class));
        ListView friends = (ListView) pick.findViewById(R.id.friend_select_friend_list);
        for (String name : names) {
            pick(friends, name);
        }
        pick.findViewById(R.id.friend_select_start_button).performClick();
        return HomeTestSupport.until("the talk screen", () -> next(pick, TalkActivity.class));
    }

    /** The talk list row of the room, or -1. */
    static int rowOf(ListView rooms, String roomId) {
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) rooms.getAdapter().getItem(i);
            if (roomId.equals(c.getString(c.getColumnIndex("talk_room_id")))) {
                return i;
            }
        }
        return -1;
    }

    static boolean listed(ListView rooms, String roomId) {
        return rowOf(rooms, roomId) >= 0;
    }

    static String column(String uri, String column, String where, String... args) {
        Cursor c = app().getContentResolver().query(Uri.parse(uri), null, where, args, null);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        } finally {
            c.close();
        }
    }

    static String room(String column, String roomId) {
        return column(TalkRoomContract.talkUri.toString(), column, "talk_room_id=?", roomId);
    }

    /** Whether the server got a request of this type with these key/value pairs. */
    static boolean serverGot(String type, String... keyValues) {
        for (Map<String, Object> r : server.received(type)) {
            boolean all = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                all &= keyValues[i + 1].equals(r.get(keyValues[i]));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The row view of the newest message of the talk screen. */
    static View lastRow(TalkActivity talk) {
        ListView list = (ListView) talk.findViewById(R.id.list_view);
        int n = list.getAdapter().getCount();
        return n == 0 ? null : list.getAdapter().getView(n - 1, null, list);
    }

    /** A row's message text (spaces are shown as no-break spaces). */
    static String text(View row) {
        return ((TextView) row.findViewById(R.id.talk_item_content)).getText().toString().replace('\u00a0', ' ');
    }

    static boolean shownAsSent(View row) {
        return row != null && row.findViewById(R.id.talk_item_err).getVisibility() == View.GONE
                && row.findViewById(R.id.talk_item_send_date).getVisibility() == View.VISIBLE;
    }

    TalkActivity sendText(TalkActivity talk, String text) {
        ((EditText) talk.findViewById(R.id.talk_talk_edit)).setText(text);
        talk.findViewById(R.id.talk_btn_send).performClick();
        HomeTestSupport.until("the sent row", () -> shownAsSent(lastRow(talk))
                && text.equals(text(lastRow(talk))));
        return talk;
    }

    @Test
    public void aFriendsTalkOpenedFromTheTalkListSendsATextShownAsSent() {
        Map<String, String> ken = signInWithFriends("0904100000", "Kenji").get(0);
        TalkActivity talk = open(TalkActivity.class, startTalk("Kenji"));
        String key = CommonUtils.makeRoomKey(me.get("user_id"), ken.get("user_id"));
        assertEquals(key, talk.talkRoomId);
        assertTrue(((TextView) talk.findViewById(R.id.talk_title)).getText().toString().contains("Kenji"));

        sendText(talk, "Hello Ken");
        assertEquals("Hello Ken", server.messages(key).get(0).get("content"));
        assertEquals("Hello Ken", room("last_receive_msg_content", key));
    }

    @Test
    public void aStampAndAnImageAreSent() throws Exception {
        Map<String, String> ken = signInWithFriends("0904100010", "Kenta").get(0);
        TalkActivity talk = open(TalkActivity.class, startTalk("Kenta"));
        String key = CommonUtils.makeRoomKey(me.get("user_id"), ken.get("user_id"));

        talk.findViewById(R.id.talk_btn_emo).performClick();
        GridView stamps = (GridView) talk.findViewById(R.id.stamp_gridview);
        stamps.getAdapter().getView(0, null, stamps).performClick();
        HomeTestSupport.until("the stamp on the server", () -> server.messages(key).size() == 1);
        assertEquals("40000", server.messages(key).get(0).get("msg_type"));
        HomeTestSupport.until("the stamp row sent", () -> shownAsSent(lastRow(talk)));

        // image pad, gallery, the upload screen's confirm, back to the talk
        talk.findViewById(R.id.talk_btn_emo).performClick();
        talk.findViewById(R.id.stamp_tab_image).performClick();
        talk.findViewById(R.id.image_fromgallery).performClick();
        Intent gallery = shadowOf(talk).getNextStartedActivity();
        File photo = new File(app().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(talk).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent uploadIntent = next(talk, MediaUploadActivity.class);
        MediaUploadActivity upload = open(MediaUploadActivity.class, uploadIntent);
        HomeTestSupport.until("the picture loaded", () -> upload.findViewById(R.id.upload_button).isEnabled());
        upload.findViewById(R.id.upload_button).performClick();
        shadowOf(talk).receiveResult(uploadIntent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());

        HomeTestSupport.until("the image on the server", () -> server.messages(key).size() == 2);
        assertEquals("20000", server.messages(key).get(1).get("msg_type"));
        HomeTestSupport.until("the image row sent", () -> shownAsSent(lastRow(talk)));
    }

    @Test
    public void aMessagePushedByTheFriendAppearsAndIsMarkedRead() {
        Map<String, String> ken = signInWithFriends("0904100020", "Kenzo").get(0);
        TalkActivity talk = open(TalkActivity.class, startTalk("Kenzo"));

        Map<String, Object> sent = server.sendText(ken.get("user_id"), me.get("user_id"), "Are you there?");
        HomeTestSupport.until("the pushed row", () -> lastRow(talk) != null && "Are you there?".equals(text(lastRow(talk))));
        HomeTestSupport.until("read_msg for it", () -> server.received("read_msg").stream()
                .anyMatch(r -> String.valueOf(r.get("msgs")).matches("(?s).*\\b" + sent.get("msg_id") + "\\b.*")));
    }

    @Test
    public void anOwnMessageShowsReadOnlyOnceTheFriendHasReadIt() {
        Map<String, String> hideo = signInWithFriends("0904100110", "Hideo").get(0);
        TalkActivity talk = sendText(open(TalkActivity.class, startTalk("Hideo")), "seen?");
        TextView mark = (TextView) lastRow(talk).findViewById(R.id.talk_item_msg_read);
        assertEquals("", mark.getText().toString());

        String msgId = (String) server.messages(talk.talkRoomId).get(0).get("msg_id");
        HomeTestSupport.post(server, hideo, "type", "read_msg", "msgs", "ARRAY:[{\"msg_id\":\"" + msgId + "\"}]");
        HomeTestSupport.until("the read mark", () -> "Read".equals(
                ((TextView) lastRow(talk).findViewById(R.id.talk_item_msg_read)).getText().toString()));
    }

    @Test
    public void anOwnMessageIsDeleted() {
        Map<String, String> ken = signInWithFriends("0904100030", "Kenichi").get(0);
        TalkActivity talk = sendText(open(TalkActivity.class, startTalk("Kenichi")), "oops");
        String key = CommonUtils.makeRoomKey(me.get("user_id"), ken.get("user_id"));

        lastRow(talk).findViewById(R.id.talk_item_delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.until("the deletion on the server", () -> "10001".equals(server.messages(key).get(0).get("msg_type")));
        HomeTestSupport.until("the row removed", () -> column(MessagesContract.contentUri.toString(), "msg_id",
                "talk_room_id=?", key) == null);
    }

    @Test
    public void aFailedMessageBoundIntoARecycledRowShowsNoDeleteButton() {
        signInWithFriends("0904100140", "Kentaro");
        TalkActivity talk = sendText(open(TalkActivity.class, startTalk("Kentaro")), "sent");
        View recycled = lastRow(talk);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.talk_item_delete_btn).getVisibility());

        // a text whose send failed, as the sender leaves it
        ContentValues failed = new ContentValues();
        failed.put("uuid", "failed-0904100140");
        failed.put("talk_room_id", talk.talkRoomId);
        failed.put("send_date", ProfileDateFormatter.currentUnixTime() + MediaStorage.maxAge);
        failed.put("send_st", SendStatus.ERROR.toString());
        failed.put("content", "failed");
        failed.put("msg_type", MessageType.TEXT.getValue());
        failed.put("send_user", me.get("user_id"));
        app().getContentResolver().insert(MessagesContract.contentUri, failed);
        HomeTestSupport.until("the failed row", () -> "failed".equals(text(lastRow(talk))));

        ListView list = (ListView) talk.findViewById(R.id.list_view);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, recycled, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.talk_item_err).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.talk_item_delete_btn).getVisibility());
    }

    @Test
    public void aReceivedMessageShowsItsEmojiAndThePadsShowTheirArt() {
        Map<String, String> ken = signInWithFriends("0904100130", "Kenjiro").get(0);
        TalkActivity talk = open(TalkActivity.class, startTalk("Kenjiro"));

        server.sendText(ken.get("user_id"), me.get("user_id"), "See you (smile) (wink)");
        HomeTestSupport.until("the pushed row", () -> lastRow(talk) != null && text(lastRow(talk)).startsWith("See you"));
        Spanned shown = (Spanned) ((TextView) lastRow(talk).findViewById(R.id.talk_item_content)).getText();
        assertEquals(2, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        talk.findViewById(R.id.talk_btn_option).performClick();
        GridView emoji = (GridView) talk.findViewById(R.id.emoji_gridview);
        assertEquals(((List<?>) EmojiResources.categories.get("01")).size(), emoji.getAdapter().getCount());
        View first = emoji.getAdapter().getView(0, null, emoji);
        assertNotNull(((BitmapDrawable) ((ImageView) first.findViewById(R.id.talk_emojipad_item_image)).getDrawable()).getBitmap());
        // a tapped emoji replaces the selection, also one made backwards
        EditText edit = (EditText) talk.findViewById(R.id.talk_talk_edit);
        edit.setText("abc");
        Selection.setSelection(edit.getText(), 3, 1);
        first.performClick();
        assertTrue(edit.getText().toString().startsWith("a"));
        assertFalse(edit.getText().toString().contains("bc"));
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

        talk.findViewById(R.id.talk_btn_emo).performClick();
        GridView stamps = (GridView) talk.findViewById(R.id.stamp_gridview);
        String url = StampCache.getPagePath((String) stamps.getAdapter().getItem(0));
        assertTrue(url, url.startsWith("file:///android_asset/stamp/"));
        assertNotNull(StampCache.loadBitmap(url));
    }

    /** Talk list, new talk with two friends: the new group's talk screen. */
    TalkActivity newGroup(String a, String b) {
        TalkActivity group = open(TalkActivity.class, startTalk(a, b));
        assertTrue(group.isMultiTalk);
        return group;
    }

    @Test
    public void aNewGroupGetsAMemberAddedAndListsThem() {
        List<Map<String, String>> f = signInWithFriends("0904100040", "Akio", "Mai", "Rio");
        TalkActivity group = newGroup("Akio", "Mai");
        assertTrue(serverGot("room_new", "user_ids", f.get(0).get("user_id") + "," + f.get(1).get("user_id"))
                || serverGot("room_new", "user_ids", f.get(1).get("user_id") + "," + f.get(0).get("user_id")));

        group.findViewById(R.id.talk_config_button).performClick();
        TalkGroupConfigActivity config = open(TalkGroupConfigActivity.class, next(group, TalkGroupConfigActivity.class));
        config.findViewById(R.id.talk_config_add_member_button).performClick();
        AddMemberActivity add = open(AddMemberActivity.class, next(config, AddMemberActivity.class));
        ListView candidates = (ListView) add.findViewById(R.id.friend_select_friend_list);
        pick(candidates, "Rio");
        add.findViewById(R.id.friend_select_start_button).performClick();
        HomeTestSupport.until("room_member done", () -> add.isFinishing());
        assertTrue(serverGot("room_member", "add_user_ids", f.get(2).get("user_id")));

        config.findViewById(R.id.talk_config_member_list).performClick();
        TalkMemberListActivity members = open(TalkMemberListActivity.class, next(config, TalkMemberListActivity.class));
        ListView list = (ListView) members.findViewById(R.id.talk_member_listview);
        HomeTestSupport.until("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
    }

    @Test
    public void theGroupTitleIsChangedAnEmptyTitleIsRefusedAndBackAsksFirst() {
        signInWithFriends("0904100050", "Beni", "Chie");
        TalkActivity group = newGroup("Beni", "Chie");
        group.findViewById(R.id.talk_config_button).performClick();
        TalkGroupConfigActivity config = open(TalkGroupConfigActivity.class, next(group, TalkGroupConfigActivity.class));
        config.findViewById(R.id.talk_config_talk_title_button).performClick();
        TalkTitleModifyActivity title = open(TalkTitleModifyActivity.class, next(config, TalkTitleModifyActivity.class));

        CustomEditText edit = (CustomEditText) title.findViewById(R.id.talk_title_modify_title_edit);
        edit.setText("   ");
        assertEquals(View.GONE, title.findViewById(R.id.talk_title_save_button).getVisibility());
        assertEquals(View.VISIBLE, title.findViewById(R.id.talk_title_save_button_disable).getVisibility());

        edit.setText("Weekend");
        // back with an unsaved title asks first and keeps the screen
        title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(title.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        title.findViewById(R.id.talk_title_save_button).performClick();
        HomeTestSupport.until("room_mod done", () -> title.isFinishing());
        assertTrue(serverGot("room_mod", "room_title", "Weekend"));
        assertEquals("Weekend", room("room_title", group.talkRoomId));
        assertEquals("Weekend", shadowOf(title).getResultIntent().getStringExtra("room_title"));
    }

    @Test
    public void theNotificationSettingOfARoomIsSaved() {
        signInWithFriends("0904100060", "Daiki", "Emi");
        TalkActivity group = newGroup("Daiki", "Emi");
        group.findViewById(R.id.talk_config_button).performClick();
        TalkGroupConfigActivity config = open(TalkGroupConfigActivity.class, next(group, TalkGroupConfigActivity.class));

        config.findViewById(R.id.toggle_button).performClick();
        HomeTestSupport.until("the setting saved", () -> "0".equals(room("push_notification_enable", group.talkRoomId))
                && config.findViewById(R.id.toggle_button).isEnabled());
        assertTrue(serverGot("room_my_st", "room_id", group.talkRoomId, "push_notification_enable", "0"));
        // the talk screen hears of it too
        HomeTestSupport.until("the talk's button off",
                () -> !((android.widget.ToggleButton) group.findViewById(R.id.toggle_button)).isChecked());
    }

    @Test
    public void theNotificationSettingOfAOneToOneTalkIsSaved() {
        signInWithFriends("0904100120", "Haru");
        TalkActivity talk = open(TalkActivity.class, startTalk("Haru"));
        talk.findViewById(R.id.talk_config_button).performClick();
        Intent settings = next(talk, TalkPrivateConfigActivity.class);
        TalkPrivateConfigActivity config = open(TalkPrivateConfigActivity.class, settings);

        config.findViewById(R.id.toggle_button).performClick();
        HomeTestSupport.until("the setting saved", () -> "0".equals(room("push_notification_enable", talk.talkRoomId))
                && config.findViewById(R.id.toggle_button).isEnabled());
        assertTrue(serverGot("room_my_st", "talk_id", talk.talkRoomId, "push_notification_enable", "0"));
        assertFalse(((android.widget.ToggleButton) open(TalkPrivateConfigActivity.class, settings)
                .findViewById(R.id.toggle_button)).isChecked());
    }

    /** Talk list, long press on the room, the menu's only item, yes: waits until the row is gone. */
    void leaveFromTheList(String roomId) {
        closeScreens();
        ListView rooms = (ListView) talkList().findViewById(R.id.talk_list_listview);
        HomeTestSupport.until("the room in the list", () -> listed(rooms, roomId));
        int row = rowOf(rooms, roomId);
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, null, row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.until("the room gone", () -> !listed(rooms, roomId));
        assertEquals(null, room("talk_room_id", roomId));
    }

    @Test
    public void leavingAGroupRemovesItFromTheTalkList() {
        signInWithFriends("0904100070", "Eiji", "Fumi");
        String roomId = open(TalkActivity.class, startTalk("Eiji", "Fumi")).talkRoomId;
        leaveFromTheList(roomId);
        assertTrue(serverGot("room_my_st", "room_id", roomId, "mem_st", "0"));
    }

    @Test
    public void deletingAOneToOneTalkFromTheListDropsItsMessagesWithoutAsking() {
        signInWithFriends("0904100100", "Goro");
        String key = sendText(open(TalkActivity.class, startTalk("Goro")), "bye").talkRoomId;
        leaveFromTheList(key);
        assertEquals(null, column(MessagesContract.contentUri.toString(), "msg_id", "talk_room_id=?", key));
        assertFalse(serverGot("room_my_st", "room_id", key));
    }

    @Test
    public void aTalkStartedByMailAddressOpens() {
        signInWithFriends("0904100080");
        Map<String, String> aya = server.registerUser("09041000881", "Mori", "Aya");
        String code = server.requestMailChange(aya.get("user_id"), "aya@example.com");
        HomeTestSupport.post(server, aya, "type", "mail_auth", "email_recv_code", code);
        Map<String, String> entry = new HashMap<String, String>();
        entry.put("entry_id", "7001");
        entry.put("entry_first_name", "Aya");
        entry.put("emails", "aya@example.com");
        entry.put("friend_type", "2");
        ContactStore.insertUser(app(), entry);

        HomeActivity home = talkList();
        home.findViewById(R.id.action_bar_right_button).performClick();
        NewTalkActivity pick = open(NewTalkActivity.class, next(home, NewTalkActivity.class));
        pick((ListView) pick.findViewById(R.id.friend_select_friend_list), "Aya");
        pick.findViewById(R.id.friend_select_start_button).performClick();
        TalkByEmailActivity byMail = open(TalkByEmailActivity.class, next(pick, TalkByEmailActivity.class));
        ListView mails = (ListView) byMail.findViewById(R.id.list_view);
        mails.performItemClick(mails.getAdapter().getView(0, null, mails), 0, 0);

        Intent talk = HomeTestSupport.until("the talk", () -> next(byMail, TalkActivity.class));
        String key = CommonUtils.makeRoomKey(me.get("user_id"), aya.get("user_id"));
        assertEquals(key, talk.getStringExtra("talk_room_id"));
        assertFalse(open(TalkActivity.class, talk).isFinishing());
    }

    @Test
    public void aTalkFromANonFriendStaysHiddenWhileAFriendsTalkCountsUnread() {
        signInWithFriends("0904100090");
        Map<String, String> stranger = server.registerUser("09041000991", "Stranger", "Sam");
        storeUser(stranger.get("user_id"), "Sam", "0");
        Map<String, String> friend = server.registerUser("09041000992", "Friend", "Ami");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        storeUser(friend.get("user_id"), "Ami", "2");

        server.sendText(stranger.get("user_id"), me.get("user_id"), "buy now");
        server.sendText(friend.get("user_id"), me.get("user_id"), "hi");
        server.sendText(friend.get("user_id"), me.get("user_id"), "there?");
        String strangerKey = CommonUtils.makeRoomKey(me.get("user_id"), stranger.get("user_id"));
        String friendKey = CommonUtils.makeRoomKey(me.get("user_id"), friend.get("user_id"));
        HomeTestSupport.until("both rooms", () -> "2".equals(room("new_receive_msg_count", friendKey))
                && room("talk_room_id", strangerKey) != null);

        assertTrue(new TalkRoomHelper(app()).isHiddenRoom(strangerKey));
        assertFalse(new TalkRoomHelper(app()).isHiddenRoom(friendKey));
        assertEquals("there?", room("last_receive_msg_content", friendKey));
        ListView rooms = (ListView) talkList().findViewById(R.id.talk_list_listview);
        HomeTestSupport.until("the friend's talk only", () -> listed(rooms, friendKey) && !listed(rooms, strangerKey));
    }
}
