package com.priverix.feature.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.feature.profile.ProfileActivity;
import com.priverix.stubserver.StubServer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SideNavigationFeedTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Test
    public void theSideNavigationOpensAndShowsTheActivityFeed() {
        // the sync state is process-wide: a fetch left unanswered by an earlier test must not hold it
        FeedSyncManager.getInstance().syncing = false;
        FeedSyncManager.getInstance().pendingRefreshCount = 0;
        Map<String, String> me = HomeTestSupport.signIn(server, "09040000001", "Feed", "Owner");
        Map<String, String> friend = server.registerUser("09040000002", "Sato", "Ren");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        HomeTestSupport.pushUser(server, me, friend, "2", "");
        // Sato confirms the friendship again: the server records "became friends" for my feed
        HomeTestSupport.post(server, friend, "type", "friend_type_upd", "request_id", "f1",
                "user_id", me.get("user_id"), "friend_type", "2");

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.action_bar_left_button).performClick();
        assertTrue(home.naviPager.isOpened());

        final ListView feed = (ListView) home.findViewById(android.R.id.list);
        // the menu header plus one feed row
        HomeTestSupport.until("the feed row", () -> feed.getAdapter().getCount() == 2);
        boolean fetched = false;
        for (Map<String, Object> r : server.received("activity_get_feed")) {
            fetched |= me.get("user_id").equals(r.get("_user_id"));
        }
        assertTrue(fetched);
        View row = feed.getAdapter().getView(1, null, feed);
        TextView text = (TextView) row.findViewById(R.id.test_text_view);
        assertTrue(text.getText().toString(), text.getText().toString().contains("Sato"));

        // a tap opens Sato's profile, which asks for his recent activities; the navigation closes
        row.findViewById(R.id.test_view).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend.get("user_id"), profile.getStringExtra("user_id"));
        Robolectric.buildActivity(ProfileActivity.class, profile).setup();
        HomeTestSupport.until("activity_get_recent_activities",
                () -> !server.received("activity_get_recent_activities").isEmpty());
        HomeTestSupport.until("the navigation to close", () -> !home.naviPager.isOpened());
    }
}
