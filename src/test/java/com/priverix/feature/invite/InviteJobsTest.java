package com.priverix.feature.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.feature.profile.ProfilePopupActivity;
import com.priverix.stubserver.StubServer;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The invite jobs, from the side navigation against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {
    StubServer server;
    Map<String, String> me;

    @Before
    public void signIn() {
        server = StubServer.start();
        me = HomeTestSupport.signIn(server, "0907" + (System.nanoTime() % 1000000), "Invite", "Owner");
        ApiClient.getInstance(app()).retainSession();
        HomeTestSupport.until("the socket", () -> server.isOnline(me.get("user_id")));
        // the generated texts and the banner are cached process-wide: an earlier test's are dropped
        InviteHelper.inviteStore.putString("sms", "");
        InviteHelper.inviteStore.setCurrentTag("");
        InviteHelper.inviteStore.setSessionMap(null);
        InviteHelper.inviteStore.setCampaignInfo(null);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return HomeTestSupport.open(type, intent);
    }

    @After
    public void closeScreens() {
        HomeTestSupport.closeScreens();
    }

    static Intent next(Activity from, Class<?> target) {
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && (i.getComponent() == null || !target.getName().equals(i.getComponent().getClassName()))) {
            i = shadowOf(from).getNextStartedActivity();
        }
        return i;
    }

    /** The first started intent of this action, waiting for the server's answer that starts it. */
    static Intent started(Activity from, String action) {
        return HomeTestSupport.until(action, () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (action.equals(i.getAction())) {
                    return i;
                }
            }
            return null;
        });
    }

    InviteActivity fromSideNavigation() {
        HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
        home.findViewById(R.id.action_bar_left_button).performClick();
        home.findViewById(R.id.friendings_include).performClick();
        return open(InviteActivity.class, next(home, InviteActivity.class));
    }

    /** A friend from the address book who has not joined (user_st 1), with these columns. */
    static void storeContact(String userId, String name, String column, String value) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("user_id", userId);
        row.put("first_name", name);
        row.put("family_name", "Contact");
        row.put("user_st", "1");
        row.put("friend_type", "2");
        row.put(column, value);
        ContactStore.insertUser(app(), row);
    }

    /** Picks the item at this position in the latest menu dialog. */
    static void choose(int position) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        ListView list = ((AlertDialog) shown.get(shown.size() - 1)).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's latest request of this type. */
    Map<String, Object> last(String type) {
        List<Map<String, Object>> got = server.received(type);
        return got.get(got.size() - 1);
    }

    static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        ((AlertDialog) shown.get(shown.size() - 1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInviteScreenShowsTheCampaignBanner() {
        InviteActivity invite = fromSideNavigation();
        View banner = invite.findViewById(R.id.invite_campaign_banner);
        HomeTestSupport.until("the banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals(me.get("user_id"), last("invite_get_banner").get("_user_id"));
        assertTrue(((String) InviteHelper.inviteStore.getPendingMap().get("url")).contains("invite?user_id="));
    }

    @Test
    public void anSmsInviteOpensTheComposerWithTheMessageForTheChosenContact() {
        storeContact("9001", "Mika", "tels", "09011112222,09033334444");
        InviteActivity invite = fromSideNavigation();
        invite.findViewById(R.id.invite_by_sms).performClick();
        choose(0);
        InviteSmsActivity sms = open(InviteSmsActivity.class, next(invite, InviteSmsActivity.class));
        ListView list = (ListView) sms.findViewById(R.id.invite_sms_friend_list);
        HomeTestSupport.until("the contacts", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        confirm();

        Intent composer = started(sms, Intent.ACTION_SENDTO);
        assertEquals("smsto:09011112222", composer.getData().toString());
        assertTrue(composer.getStringExtra("sms_body").contains("follow_token="));
        assertEquals("sms", last("invite_create_message").get("message_type"));
    }

    @Test
    public void aMailInviteListsContactsWithMailAddressesAndSendsToTheChosenOnes() {
        storeContact("9002", "Nao", "emails", "nao@example.com,nao2@example.com");
        storeContact("9003", "Rin", "tels", "09055556666");
        InviteActivity invite = fromSideNavigation();
        invite.findViewById(R.id.invite_by_email).performClick();
        choose(0);
        InviteMailActivity mail = open(InviteMailActivity.class, next(invite, InviteMailActivity.class));
        ListView list = (ListView) mail.findViewById(R.id.friend_select_friend_list);
        assertEquals(1, list.getAdapter().getCount());
        // a search and then its clearing bring the whole list back
        EditText search = (EditText) mail.findViewById(R.id.friend_select_find_friend_edit_text);
        search.setText("Nao");
        search.setText("");
        assertEquals(1, list.getAdapter().getCount());
        View start = mail.findViewById(R.id.friend_select_start_button);
        assertFalse(start.isEnabled());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(start.isEnabled());
        start.performClick();
        confirm();

        Intent composer = started(mail, Intent.ACTION_SENDTO);
        assertEquals("mailto:", composer.getData().toString());
        assertEquals("nao@example.com", composer.getStringArrayExtra(Intent.EXTRA_BCC)[0]);
        assertEquals("Join me on Priverix", composer.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aFacebookInviteGoesToTheFacebookStandInWhichHasNoAccount() {
        InviteActivity invite = fromSideNavigation();
        invite.tapAllowed = false;
        invite.findViewById(R.id.invite_by_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // not linked: the stand-in's sign-in ends cancelled, so no feed is asked for
        assertTrue(invite.tapAllowed);
        assertTrue(server.received("invite_create_facebook_feed").isEmpty()
                || !me.get("user_id").equals(last("invite_create_facebook_feed").get("_user_id")));
        assertFalse(AppConfigPrefs.isFacebookConnected(app()));

        // linked: the feed text is asked for and handed to the stand-in
        AppConfigPrefs.setFacebookConnected(app(), true);
        invite.findViewById(R.id.invite_by_facebook).performClick();
        HomeTestSupport.until("the feed", () -> InviteHelper.inviteStore.getSessionMap() != null);
        assertEquals(me.get("user_id"), last("invite_create_facebook_feed").get("_user_id"));
    }

    @Test
    public void theQrScreenShowsOnesOwnCodeAndAReadCodeOpensThatUsersProfile() throws Exception {
        Map<String, String> friend = server.registerUser("0908" + (System.nanoTime() % 1000000), "Qr", "Friend");
        InviteActivity invite = fromSideNavigation();
        invite.findViewById(R.id.invite_by_qr).performClick();
        InviteQrActivity qr = open(InviteQrActivity.class, next(invite, InviteQrActivity.class));
        ImageView code = (ImageView) qr.findViewById(R.id.invite_qr_code_display_image_view);
        HomeTestSupport.until("my code", () -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(text, text.endsWith("follow_token=" + server.user(me.get("user_id")).get("follow_token")));

        // the reader tab: once its surface exists, a decoded code goes to the server and opens the profile
        qr.findViewById(R.id.invite_qr_tab_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView preview = (SurfaceView) qr.findViewById(R.id.preview_view);
        QrCodeReaderFragment reader = (QrCodeReaderFragment) qr.getSupportFragmentManager()
                .findFragmentById(R.id.invite_qr_fragment_container);
        reader.surfaceCreated(preview.getHolder());
        String url = server.baseUrl() + "follow_token?follow_token=" + server.user(friend.get("user_id")).get("follow_token");
        reader.getHandler().obtainMessage(R.id.decode_succeeded,
                new Result(url, null, new ResultPoint[0], BarcodeFormat.QR_CODE)).sendToTarget();
        Intent profile = HomeTestSupport.until("the profile", () -> next(qr, ProfilePopupActivity.class));
        assertEquals(friend.get("user_id"), profile.getStringExtra("user_id"));
        assertEquals("from_qr_code_reader", profile.getStringExtra("from"));
    }
    @Test
    public void anUnknownQrCodeOpensNoProfileAndTheReaderGoesOn() {
        InviteQrActivity qr = open(InviteQrActivity.class, new Intent(app(), InviteQrActivity.class));
        qr.findViewById(R.id.invite_qr_tab_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QrCodeReaderFragment reader = (QrCodeReaderFragment) qr.getSupportFragmentManager()
                .findFragmentById(R.id.invite_qr_fragment_container);
        reader.surfaceCreated(((SurfaceView) qr.findViewById(R.id.preview_view)).getHolder());
        int asked = server.received("user_by_follow_token").size();
        Result unknown = new Result(server.baseUrl() + "follow_token?follow_token=nobody", null, null, BarcodeFormat.QR_CODE);
        reader.getHandler().obtainMessage(R.id.decode_succeeded, unknown).sendToTarget();
        HomeTestSupport.until("the lookup", () -> server.received("user_by_follow_token").size() == asked + 1);
        // codes read while the answer is awaited are dropped; once it refused the code, the preview
        // restarts and the next code is looked up
        HomeTestSupport.until("the second lookup", () -> {
            reader.getHandler().obtainMessage(R.id.decode_succeeded, unknown).sendToTarget();
            return server.received("user_by_follow_token").size() >= asked + 2;
        });
        assertEquals(null, next(qr, ProfilePopupActivity.class));
    }
}
