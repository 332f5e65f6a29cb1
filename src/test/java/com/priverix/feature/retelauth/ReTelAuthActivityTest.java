package com.priverix.feature.retelauth;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priverix.R;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.tutorial.Waits;
import com.priverix.stubserver.StubServer;

import java.util.Hashtable;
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
    public void reAuthenticatesThePhoneNumber() {
        final StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> account = server.registerUser("09077778888", "Mori", "Aya");
        final String userId = account.get("user_id");
        UserPrefs.saveUserInfo(app, new Hashtable<String, String>(account));
        UserPrefs.setTel(app, "09077778888");

        final ReTelAuthActivity a = Robolectric.buildActivity(ReTelAuthActivity.class).setup().get();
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
    }
}
