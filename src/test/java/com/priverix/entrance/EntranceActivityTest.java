package com.priverix.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.priverix.R;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.tutorial.NewRegisterActivity;
import com.priverix.feature.tutorial.Waits;
import com.priverix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

    @Test
    public void withNoStoredUserSignUpLeadsToTheTutorial() {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();

        EntranceActivity launcher = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(com.priverix.base.EntranceActivity.class.getName(), next.getComponent().getClassName());

        final com.priverix.base.EntranceActivity entrance =
                Robolectric.buildActivity(com.priverix.base.EntranceActivity.class, next).setup().get();
        entrance.findViewById(R.id.reg_sign_up).performClick();

        Intent tutorial = Waits.until("the tutorial to start",
                () -> shadowOf(entrance).getNextStartedActivity());
        assertEquals(NewRegisterActivity.class.getName(), tutorial.getComponent().getClassName());
        // reg_start made a user on the server and the app keeps its id and key
        String userId = UserPrefs.getUserId(app);
        assertEquals(server.user(userId).get("connect_key"), UserPrefs.getConnectKey(app));
    }
}
