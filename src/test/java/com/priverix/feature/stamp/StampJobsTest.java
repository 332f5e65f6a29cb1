package com.priverix.feature.stamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.feature.setting.SettingsTestSupport;
import com.priverix.feature.talk.NewTalkActivity;
import com.priverix.feature.talk.TalkActivity;
import com.priverix.stubserver.StubServer;
import com.priverix.system.api.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The stamp jobs, from the talk's stamp panel and settings against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StampJobsTest {
    static final String FREE = "101";
    StubServer server;
    Map<String, String> me;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start();
        me = HomeTestSupport.signIn(server, "0905" + (System.nanoTime() % 1000000), "Stamp", "Owner");
        ApiClient.getInstance(app()).retainSession();
        HomeTestSupport.until("the socket", () -> server.isOnline(me.get("user_id")));
        // the stamp cache is process-wide: a set downloaded by an earlier test is removed first
        if (StampCache.getCategory(FREE) != null) {
            StampCache.deleteCategory(StampCache.getCategory(FREE));
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Screens opened by this test, destroyed after it so that none reacts to the next test's data
     * (not stopped: a stop releases the app's socket hold only after the next test has begun).
     */
    final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).destroy();
        }
    }

    static Intent next(Activity from, Class<?> target) {
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && !target.getName().equals(i.getComponent().getClassName())) {
            i = shadowOf(from).getNextStartedActivity();
        }
        return i;
    }

    /** A friend's talk, started from the talk list, with its stamp panel open. */
    TalkActivity talkWithPanel() {
        Map<String, String> friend = server.registerUser("0906" + (System.nanoTime() % 1000000), "Friend", "Ken");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        Map<String, String> row = new HashMap<String, String>();
        row.put("user_id", friend.get("user_id"));
        row.put("first_name", "Ken");
        row.put("family_name", "Friend");
        row.put("user_st", "2");
        row.put("friend_type", "2");
        ContactStore.insertUser(app(), row);
        HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class).putExtra("tab", HomeActivity.TAB_TALK));
        home.findViewById(R.id.action_bar_right_button).performClick();
        NewTalkActivity pick = open(NewTalkActivity.class, next(home, NewTalkActivity.class));
        ListView friends = (ListView) pick.findViewById(R.id.friend_select_friend_list);
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        pick.findViewById(R.id.friend_select_start_button).performClick();
        TalkActivity talk = open(TalkActivity.class, HomeTestSupport.until("the talk", () -> next(pick, TalkActivity.class)));
        talk.findViewById(R.id.talk_btn_emo).performClick();
        return talk;
    }

    /** The download screen of the free set: taps download and, unless cancelled, waits for the result. */
    StampDownloadActivity download(Intent intent, boolean cancel) {
        StampDownloadActivity screen = open(StampDownloadActivity.class, intent);
        HomeTestSupport.until("the download button",
                () -> screen.findViewById(R.id.stamp_download_button).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.stamp_download_button).performClick();
        if (cancel) {
            screen.findViewById(R.id.stamp_cancel_button).performClick();
        }
        HomeTestSupport.until("the result dialog", () -> !screen.downloading && dialog(app().getString(
                cancel ? R.string.voice_talk_status_cancel_send : R.string.stamp_store_download_done)) != null);
        return screen;
    }

    static Intent downloadScreen() {
        return new Intent(app(), StampDownloadActivity.class).putExtra("category_id", FREE);
    }

    static List<String> categoryIds(List<?> infos) {
        List<String> ids = new ArrayList<String>();
        for (Object info : infos) {
            ids.add(((StampInfo) info).categoryId);
        }
        return ids;
    }

    /** The latest shown dialog whose message ends with this text, or null. */
    static AlertDialog dialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()
                    && shadowOf((AlertDialog) shown.get(i)).getMessage().toString().endsWith(text)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    @Test
    public void theShopFromTheStampPanelListsCategoriesAndOneCategorysStamps() {
        TalkActivity talk = talkWithPanel();
        talk.findViewById(R.id.stamp_shop_download).performClick();
        StampShopActivity shop = open(StampShopActivity.class, next(talk, StampShopActivity.class));
        ListView list = (ListView) shop.findViewById(R.id.stamp_list_view);
        HomeTestSupport.until("the categories", () -> shop.adapter.getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Greetings", ((TextView) first.findViewById(R.id.stamp_shop_item_name)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.shop_ribon)).getText().toString());

        first.findViewById(R.id.stamp_one_column).performClick();
        StampDownloadActivity detail = open(StampDownloadActivity.class, next(shop, StampDownloadActivity.class));
        HomeTestSupport.until("the category", () -> "Greetings".equals(
                ((TextView) detail.findViewById(R.id.stamp_download_title)).getText().toString()));
        assertEquals("Greetings stamps", ((TextView) detail.findViewById(R.id.stamp_download_description)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stamp_download_button).getVisibility());
        assertEquals("101", last("stamp_get_category").get("category_id"));
    }

    @Test
    public void aDownloadedCategoryIsUnzippedWithItsManifestAndShowsInThePanel() {
        TalkActivity talk = talkWithPanel();
        int buttons = children(talk, R.id.stamp_button_layout);
        talk.findViewById(R.id.stamp_shop_download).performClick();
        // the talk closes its panel behind the shop half a second later (TalkRefresher): awaited
        // here, so that it can't close the panel that the shop's result reopens
        HomeTestSupport.until("the panel closed behind the shop",
                () -> ((ViewGroup) talk.findViewById(R.id.talk_pad)).getChildCount() == 0);
        Intent shopIntent = next(talk, StampShopActivity.class);
        StampShopActivity shop = open(StampShopActivity.class, shopIntent);
        ListView list = (ListView) shop.findViewById(R.id.stamp_list_view);
        HomeTestSupport.until("the categories", () -> shop.adapter.getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.stamp_one_column).performClick();
        StampDownloadActivity screen = download(next(shop, StampDownloadActivity.class), false);
        assertEquals(FREE, last("stamp_buy").get("category_id"));
        File dir = new File(StampManager.stampDir, FREE);
        assertTrue(new File(dir, "stamp.manifest").exists());
        assertTrue(new File(dir, "stamp_101000001@2x.png").exists());
        assertFalse(new File(dir, FREE + ".zip").exists());

        dialog(app().getString(R.string.stamp_store_download_done)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // back in the talk (request 2 reloads the panel): the new set is a button and its stamps show
        shadowOf(talk).receiveResult(shopIntent, Activity.RESULT_OK, null);
        talk.findViewById(R.id.talk_btn_emo).performClick();
        HomeTestSupport.until("the new category button",
                () -> children(talk, R.id.stamp_button_layout) == buttons + 1);
        GridView grid = (GridView) talk.findViewById(R.id.stamp_gridview);
        assertEquals("101000001", grid.getAdapter().getItem(0));
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void aCancelledDownloadLeavesNothingBehind() {
        download(downloadScreen(), true);
        assertFalse(new File(StampManager.stampDir, FREE).exists());
        assertNull(StampCache.getCategory(FREE));
        assertFalse(categoryIds(StampCache.getCategories()).contains(FREE));
    }

    @Test
    public void theOrderOfCategoriesIsChangedByDragAndKept() {
        StampManagementActivity screen = SettingsTestSupport.open("setting_stamp", StampManagementActivity.class);
        List<String> before = categoryIds(screen.stamps);
        screen.findViewById(R.id.action_bar_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.dragListView;
        View grabber = list.getChildAt(0).findViewById(R.id.grabber);
        assertEquals(View.VISIBLE, grabber.getVisibility());
        int[] listAt = new int[2];
        int[] grabberAt = new int[2];
        list.getLocationInWindow(listAt);
        grabber.getLocationInWindow(grabberAt);
        float x = grabberAt[0] - listAt[0] + grabber.getWidth() / 2f;
        float y = grabberAt[1] - listAt[1] + grabber.getHeight() / 2f;
        View third = list.getChildAt(2);
        float y2 = third.getTop() + third.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x, y2);
        touch(list, MotionEvent.ACTION_UP, x, y2);

        List<String> moved = new ArrayList<String>(before);
        moved.add(2, moved.remove(0));
        assertEquals(moved, categoryIds(screen.stamps));
        screen.onBackPressed();
        assertEquals(moved, categoryIds(StampCache.getCategories()));
        StampManagementActivity again = SettingsTestSupport.open("setting_stamp", StampManagementActivity.class);
        assertEquals(moved, categoryIds(again.stamps));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aCategoryIsDeletedToTheTrashAndRestoredByDownloadingItAgain() {
        download(downloadScreen(), false);
        StampManagementActivity screen = SettingsTestSupport.open("setting_stamp", StampManagementActivity.class);
        int row = categoryIds(screen.stamps).indexOf(FREE);
        screen.findViewById(R.id.action_bar_right_button).performClick();
        ListView list = screen.dragListView;
        list.getAdapter().getView(row, null, list).findViewById(R.id.stamp_management_list_delete_button).performClick();
        dialog(app().getString(R.string.stamp_mystamp_confirm_delete)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(categoryIds(screen.stamps).contains(FREE));
        assertFalse(new File(StampManager.stampDir, FREE).exists());
        assertTrue(new File(StampManifest.getTrashManifestPath(FREE)).exists());
        assertNull(StampCache.getPagePath("101000001"));

        download(downloadScreen(), false);
        StampManagementActivity again = SettingsTestSupport.open("setting_stamp", StampManagementActivity.class);
        assertTrue(categoryIds(again.stamps).contains(FREE));
    }

    @Test
    public void aDownloadedStampIsSentFromThePanelIntoTheTalk() {
        download(downloadScreen(), false);
        TalkActivity talk = talkWithPanel();
        GridView grid = (GridView) talk.findViewById(R.id.stamp_gridview);
        grid.getAdapter().getView(1, null, grid).performClick();
        Map<String, Object> sent = HomeTestSupport.until("the stamp on the server", () -> last("msg_stamp"));
        assertEquals("101000002", sent.get("stamp_id"));
        assertEquals("101000002", StampManager.getHistory().get(0));
    }

    @Test
    public void anUnpaidCategoryCannotBeDownloadedAndAPresetOneCannotBeDeleted() {
        StampDownloadActivity unpaid = open(StampDownloadActivity.class,
                new Intent(app(), StampDownloadActivity.class).putExtra("category_id", "102"));
        HomeTestSupport.until("the refusal", () -> dialog("This stamp set has not been paid for.") != null);
        assertEquals(View.GONE, unpaid.findViewById(R.id.stamp_download_button).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.stamp_download_button_disabled).getVisibility());
        dialog("This stamp set has not been paid for.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unpaid.isFinishing());
        assertNull(last("stamp_buy"));

        StampManagementActivity screen = SettingsTestSupport.open("setting_stamp", StampManagementActivity.class);
        List<String> before = categoryIds(screen.stamps);
        screen.findViewById(R.id.action_bar_right_button).performClick();
        ListView list = screen.dragListView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.stamp_management_list_delete_button).performClick();
        assertNotNull(dialog(app().getString(R.string.cannot_delete_default_stamps)));
        assertEquals(before, categoryIds(screen.stamps));
    }

    /** My latest request of this type that the server got, or null. */
    Map<String, Object> last(String type) {
        List<Map<String, Object>> got = server.received(type);
        Map<String, Object> mine = null;
        for (Map<String, Object> r : got) {
            mine = me.get("user_id").equals(r.get("_user_id")) ? r : mine;
        }
        return mine;
    }

    /** The view's child count, or -1 while the panel that holds it is not shown. */
    static int children(Activity activity, int id) {
        ViewGroup group = (ViewGroup) activity.findViewById(id);
        return group == null ? -1 : group.getChildCount();
    }
}
