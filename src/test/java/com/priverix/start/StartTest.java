package com.priverix.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.stubserver.StubServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, as AppStart runs it: MyApplication, then the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoStoredUserTheStartLandsOnTheTutorial() {
        StubServer.start();
        Activity screen = AppStart.launch(null, null);
        assertEquals(com.priverix.base.EntranceActivity.class, screen.getClass());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(com.priverix.R.id.reg_sign_up).getVisibility());
    }

    @Test
    public void withARegisteredUserTheStartLandsOnHomeWithTheFriendList() {
        StubServer server = StubServer.start();
        Map<String, String> me = HomeTestSupport.signIn(server, "09011112222", "Start", "Me");
        Map<String, String> friend = server.registerUser("09033334444", "Kato", "Hana");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        HomeTestSupport.pushUser(server, me, friend, "2", "");
        // the registration's last page marks the tutorial done, as FlipperActivity does
        AppConfigPrefs.setTutorialDone(RuntimeEnvironment.getApplication(), true);
        Activity screen = AppStart.launch(null, null);
        assertEquals(HomeActivity.class, screen.getClass());
        boolean listed = false;
        for (int i = 0; i < 40 && !listed; i++) {
            AppStart.settle();
            listed = AppStart.shownTexts(screen).toString().contains("Hana");
        }
        assertTrue(AppStart.shownTexts(screen).toString(), listed);
    }
}
