package com.priverix.feature.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priverix.R;
import com.priverix.base.EntranceActivity;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.home.HomeActivity;
import com.priverix.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivityTest {
    private StubServer server;
    private Application app;
    private EntranceActivity entrance;
    private Intent tutorialIntent;

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Signs up from the entrance as a new user does, and opens the tutorial it starts. */
    private NewRegisterActivity signUp() {
        entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        entrance.findViewById(R.id.reg_sign_up).performClick();
        ShadowActivity.IntentForResult started = Waits.until("the tutorial to start",
                () -> shadowOf(entrance).getNextStartedActivityForResult());
        tutorialIntent = started.intent;
        return Robolectric.buildActivity(NewRegisterActivity.class, tutorialIntent).setup().get();
    }

    private static int page(Activity a) {
        return ((ViewFlipper) a.findViewById(R.id.reg_flipper)).getDisplayedChild();
    }

    private void sendNumber(final NewRegisterActivity a, String tel) {
        ((TextView) a.findViewById(R.id.reg_phone_number)).setText(tel);
        a.findViewById(R.id.reg_send_sms).performClick();
        Waits.until("the PIN page", () -> page(a) == 2);
    }

    private void enterPin(NewRegisterActivity a, String pin) {
        ((TextView) a.pinView.findViewById(R.id.reg_edit_pincode)).setText(pin);
        a.pinView.findViewById(R.id.reg_pin_input).performClick();
    }

    @Test
    public void registrationByPhoneEndsOnTheHomeScreenWithTheUserStored() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));
        final NewRegisterActivity a = signUp();
        final String userId = UserPrefs.getUserId(app);
        sendNumber(a, "09011112222");

        enterPin(a, server.pinFor("09011112222"));
        Waits.until("the address book page", () -> page(a) == 3);
        a.findViewById(R.id.reg_upload_contacts_skip).performClick();
        assertEquals(4, page(a));

        // the profile image, as the crop step hands it back
        File image = new File(app.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppConfigPrefs.setTmpSendImagePath(app, image.getPath());
        a.onActivityResult(102, Activity.RESULT_OK, null);
        Waits.until("the profile image upload", () -> server.user(userId).get("image_url"));

        ((TextView) a.findViewById(R.id.reg_profile_family_roma)).setText("Sato");
        ((TextView) a.findViewById(R.id.reg_profile_first_roma)).setText("Hanako");
        a.findViewById(R.id.reg_profile_start).performClick();
        Waits.until("the tutorial to finish", a::isFinishing);
        assertEquals("Sato", server.user(userId).get("family_roma"));
        assertEquals("09011112222", server.user(userId).get("tel"));
        assertEquals("09011112222", UserPrefs.getTel(app));
        assertEquals("utm_source=ad", server.user(userId).get("referrer"));

        // the entrance opens the landing page the tutorial hands back, and the next launch goes home
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        shadowOf(entrance).receiveResult(tutorialIntent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals(Intent.ACTION_VIEW, shadowOf(entrance).getNextStartedActivity().getAction());
        EntranceActivity next = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertEquals(userId, UserPrefs.getUserId(app));
    }

    @Test
    public void aWrongPinOrOneForAnotherNumberIsRefusedAndTheRightOneThenGoesOn() {
        final NewRegisterActivity a = signUp();
        sendNumber(a, "09033334444");
        String pin = server.pinFor("09033334444");
        enterPin(a, String.format("%04d", (Integer.parseInt(pin) + 1) % 10000));

        assertEquals("The PIN is not correct.", Waits.until("the refusal", Waits::toast));
        assertEquals(2, page(a));
        assertEquals(null, UserPrefs.getTel(app));

        // the number being registered is no longer the one the PIN was sent to
        UserPrefs.setRegTel(app, "09099990000");
        enterPin(a, pin);
        final String otherNumber = app.getString(R.string.reg_pininput_tel_error);
        Waits.until("the number refusal", () -> otherNumber.equals(Waits.toast()));
        UserPrefs.setRegTel(app, "09033334444");
        enterPin(a, pin);
        Waits.until("the address book page", () -> page(a) == 3);
    }

    @Test
    public void theChosenCountrysCodeGoesWithTheNumber() {
        final NewRegisterActivity a = signUp();
        a.findViewById(R.id.reg_login_country).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        int japan = java.util.Arrays.asList(items).indexOf("Japan (+81)");
        shadowOf(dialog).clickOnItem(japan);
        assertEquals("+81", ((TextView) a.findViewById(R.id.reg_login_country_number)).getText().toString());

        sendNumber(a, "09055550000");
        List<Map<String, Object>> sent = server.received("tel_auth");
        assertEquals("+81", sent.get(sent.size() - 1).get("phone_code"));
    }

    @Test
    public void aProfileWithoutNameIsNotSent() {
        signUp();
        AppConfigPrefs.setTutorialNewregStep(app, 4);
        NewRegisterActivity a = Robolectric.buildActivity(NewRegisterActivity.class, tutorialIntent).setup().get();
        assertEquals(4, page(a));
        int sent = server.received("prof").size();
        ((TextView) a.findViewById(R.id.reg_profile_family_roma)).setText(" ");
        a.findViewById(R.id.reg_profile_start).performClick();

        assertEquals(app.getString(R.string.reg_profile_error_blank), Waits.until("the refusal", Waits::toast));
        assertTrue(((InputProfileView) a.findViewById(R.id.reg_input_profile_page)).pending);
        assertEquals(sent, server.received("prof").size());
    }
}
