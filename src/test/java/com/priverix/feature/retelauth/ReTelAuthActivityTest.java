package com.priverix.feature.retelauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priverix.R;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.feature.setting.PreferenceActivityPrivacy;
import com.priverix.feature.setting.SettingsTestSupport;
import com.priverix.feature.tutorial.Waits;
import com.priverix.stubserver.StubServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReTelAuthActivityTest {

    @Test
    public void anotherAccountVerifyingMyNumberSendsMeToVerifyANewOne() {
        final StubServer server = StubServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        Map<String, String> account = HomeTestSupport.signIn(server, "09077778888", "Mori", "Aya");
        final String userId = account.get("user_id");
        UserPrefs.setTel(app, "09077778888");
        // a second account verifies the same number from its own phone
        Map<String, String> other = server.registerUser("09011112222", "Kato", "Jun");
        HomeTestSupport.post(server, other, "type", "tel_auth", "tel", "09077778888", "phone_code", "81", "auth_type", "sms");
        HomeTestSupport.post(server, other, "type", "tel_pin", "pin_code", server.pinFor("09077778888"));

        // my next request is answered 1007, and the app opens the re-authentication
        PreferenceActivityPrivacy privacy = SettingsTestSupport.open("setting_privacy", PreferenceActivityPrivacy.class);
        SettingsTestSupport.flip(privacy, "enable_not_friend_mail");
        Intent next = Waits.until("the re-authentication", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(ReTelAuthActivity.class.getName(), next.getComponent().getClassName());

        final ReTelAuthActivity a = Robolectric.buildActivity(ReTelAuthActivity.class, next).setup().get();
        assertEquals("09077778888", ((TextView) a.findViewById(R.id.reg_invalid_phone_number_value)).getText().toString());
        ((TextView) a.findViewById(R.id.reg_phone_number)).setText("09099990000");
        a.findViewById(R.id.reg_send_sms).performClick();
        Waits.until("the PIN page", () -> ((ViewFlipper) a.findViewById(R.id.reg_flipper)).getDisplayedChild() == 1);
        List<Map<String, Object>> sent = server.received("tel_auth");
        assertEquals("1", sent.get(sent.size() - 1).get("re_tel_auth"));

        ((TextView) a.findViewById(R.id.reg_edit_pincode)).setText(server.pinFor("09099990000"));
        a.findViewById(R.id.reg_pin_input).performClick();
        Waits.until("the screen to close", a::isFinishing);
        assertEquals("09099990000", UserPrefs.getTel(app));
        assertEquals("09099990000", server.user(userId).get("tel"));
        // my requests are answered again
        SettingsTestSupport.flip(privacy, "enable_not_friend_mail");
        assertEquals("1", server.user(userId).get("attr:enable_not_friend_mail"));
    }
}
