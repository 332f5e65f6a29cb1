package com.priverix.feature.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.tutorial.Waits;
import com.priverix.stubserver.StubServer;
import com.priverix.system.api.ApiClient;
import com.priverix.system.service.OnlineConnectedReceiver;

import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    private static void install(Application app, String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstInstallReferrerIsRecordedAndSentOnceOnline() {
        final StubServer server = StubServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        install(app, "utm_source=friend");
        install(app, "utm_source=other");
        assertEquals("utm_source=friend", AppConfigPrefs.getInstallReferrer(app));

        Map<String, String> account = server.registerUser("09012121212", "Abe", "Rin");
        final String userId = account.get("user_id");
        UserPrefs.saveUserInfo(app, new Hashtable<String, String>(account));
        // the online connection, once up, sends it
        ApiClient.getInstance(app).retainSession();
        Waits.until("the referrer to be sent", () -> AppConfigPrefs.isInstallReferrerSent(app));
        assertEquals("utm_source=friend", server.user(userId).get("referrer"));

        // a later connection does not send it again
        int sent = server.received("reg_land_for_android").size();
        new OnlineConnectedReceiver().onReceive(app, new Intent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, server.received("reg_land_for_android").size());
    }
}
