package com.priverix.feature.tutorial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priverix.R;
import com.priverix.base.EntranceActivity;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.setting.SettingsRequests;
import com.priverix.stubserver.StubServer;
import com.priverix.system.api.ApiClient;

import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.reg_login_email)).setText(email);
        ((TextView) login.findViewById(R.id.reg_login_password)).setText(password);
        login.findViewById(R.id.reg_login_next).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return login;
    }

    @Test
    public void loginByMailAndPasswordStoresTheUser() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        final Map<String, String> account = server.registerUser("09055556666", "Ito", "Ken");
        final String userId = account.get("user_id");
        UserPrefs.saveUserInfo(app, new Hashtable<String, String>(account));
        ApiClient.getInstance(app).retainSession();

        // the account gets, through the mail's link, its mail address and then a password (which
        // changes the connect key that this device no longer needs)
        AppConfigPrefs.setTutorialDone(app, true);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://ssl.service.example/mail_recv?cd=" + server.requestMailChange(userId, "ken@example.com")));
        Robolectric.buildActivity(EntranceActivity.class, link).setup();
        Waits.until("the mail address", () -> "ken@example.com".equals(UserPrefs.getEmail(app)));
        SettingsRequests.setPassword(app, null, "secret1");
        Waits.until("the password", () -> server.user(userId).get("passwd"));

        // another device: nothing stored
        UserPrefs.clear(app);
        AppConfigPrefs.setTutorialDone(app, false);
        final LoginActivity login = logIn("ken@example.com", "secret1");

        Waits.until("the address book page",
                () -> ((ViewFlipper) login.findViewById(R.id.reg_flipper)).getDisplayedChild() == 1);
        assertEquals(userId, UserPrefs.getUserId(app));
        assertEquals(server.user(userId).get("connect_key"), UserPrefs.getConnectKey(app));
        assertEquals("ken@example.com", UserPrefs.getEmail(app));
        assertEquals(true, AppConfigPrefs.isTutorialLoginStatus(app));
        // skipping the address book ends the tutorial and hands the home screen back to the entrance
        login.findViewById(R.id.reg_upload_contacts_skip).performClick();
        assertEquals(true, login.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getResultIntent().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsMessage() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        final LoginActivity login = logIn("nobody@example.com", "nothing");

        assertEquals("The phone number, e-mail address or password is not correct.",
                Waits.until("the refusal", Waits::toast));
        assertEquals(null, UserPrefs.getUserId(app));
        assertEquals(0, ((ViewFlipper) login.findViewById(R.id.reg_flipper)).getDisplayedChild());
    }
}
