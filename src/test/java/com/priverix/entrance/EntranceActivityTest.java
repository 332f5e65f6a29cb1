package com.priverix.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.feature.setting.SettingActivity;
import com.priverix.feature.tutorial.NewRegisterActivity;
import com.priverix.feature.tutorial.Waits;
import com.priverix.stubserver.StubServer;

import java.util.Map;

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

    /** The mail link, opened as a browser opens it: the activity that the package manager picks. */
    static com.priverix.base.EntranceActivity openLink(Application app, String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(com.priverix.base.EntranceActivity.class.getName(), target.activityInfo.name);
        link.setClassName(app, target.activityInfo.name);
        return Robolectric.buildActivity(com.priverix.base.EntranceActivity.class, link).setup().get();
    }

    @Test
    public void theMailChangeLinkOpensTheAppWhichChangesTheAddress() {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> me = HomeTestSupport.signIn(server, "09061230077", "Ito", "Mai");
        AppConfigPrefs.setTutorialDone(app, true);
        String code = server.requestMailChange(me.get("user_id"), "mai@mail.example");

        com.priverix.base.EntranceActivity entrance = openLink(app, "https://ssl.service.example/mail_recv?cd=" + code);
        Intent settings = shadowOf(entrance).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(3, settings.getIntExtra("InitialView", 0));
        Waits.until("the new address", () -> "mai@mail.example".equals(UserPrefs.getEmail(app)));
        assertEquals("mai@mail.example", server.user(me.get("user_id")).get("email"));

        openLink(app, "https://ssl.service.example/mail_recv?cd=wrong");
        Waits.until("the message", () -> "The link is not valid any more.".equals(Waits.toast()));
    }
}
