package com.priverix.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.common.ui.widget.WebViewActivity;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.stubserver.StubServer;
import com.priverix.system.api.OnlineManager;

import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private StubServer server;
    private Map<String, String> me;
    private Context context;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        me = HomeTestSupport.signIn(server, "09061230001", "Sato", "Ken");
    }

    private String attribute(String key) {
        return server.user(me.get("user_id")).get("attr:" + key);
    }

    @Test
    public void notificationScreenShowsStoredSwitchesAndSavesThemThroughTheServer() {
        SettingsPrefs.setPushNotificationDisabled(context, true);
        PreferenceActivityNotification screen = SettingsTestSupport.open("setting_notification", PreferenceActivityNotification.class);
        assertFalse(SettingsTestSupport.shown(screen, "push_notification_disabled"));

        SettingsTestSupport.flip(screen, "push_notification_disabled");
        assertEquals("0", attribute("push_notification_disable_device"));
        assertTrue(SettingsTestSupport.shown(screen, "push_notification_disabled"));
        assertFalse(SettingsPrefs.isPushNotificationDisabled(context));

        // the sleep mode sends its range "1:start:end:zone" in ASCII digits, whatever the
        // device's language, and turns on only once it is saved
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            SettingsTestSupport.flip(screen, "setting_notification_sleep_mode_enabled");
        } finally {
            Locale.setDefault(before);
        }
        assertTrue(attribute("push_notification_suspend_time_range").startsWith("1:2300:0700:"));
        assertTrue(SettingsTestSupport.shown(screen, "setting_notification_sleep_mode_enabled"));
    }

    @Test
    public void aSaveTheServerNeverAnswersPutsTheSwitchBack() {
        PreferenceActivityPhoneCall screen = SettingsTestSupport.open("setting_phonecall", PreferenceActivityPhoneCall.class);
        assertTrue(SettingsTestSupport.shown(screen, "voice_talk_disabled"));
        server.stop();
        int timeout = OnlineManager.timeoutMs;
        OnlineManager.timeoutMs = 300;
        try {
            ToggleButton toggle = (ToggleButton) SettingsTestSupport.flip(screen, "voice_talk_disabled").findViewById(R.id.toggle_button);
            assertTrue(toggle.isChecked());
            assertTrue(SettingsTestSupport.shown(screen, "voice_talk_disabled"));
            assertFalse(SettingsPrefs.isVoiceTalkDisabled(context));
        } finally {
            OnlineManager.timeoutMs = timeout;
        }
    }

    @Test
    public void phoneCallScreenSavesTheCallSwitchAndTheSuggestionAsAnInteger() {
        PreferenceActivityPhoneCall screen = SettingsTestSupport.open("setting_phonecall", PreferenceActivityPhoneCall.class);
        SettingsTestSupport.flip(screen, "voice_talk_disabled");
        assertEquals("1", attribute("disable_voice_talk"));
        assertTrue(SettingsPrefs.isVoiceTalkDisabled(context));

        assertTrue(SettingsTestSupport.shown(screen, "frined_voice_talk_suggest_disabled"));
        SettingsTestSupport.flip(screen, "frined_voice_talk_suggest_disabled");
        assertEquals("0", attribute("recommend_not_friend_caller"));
        assertEquals(0, SettingsPrefs.getFriendVoiceTalkSuggestDisabled(context));
    }

    @Test
    public void privacyScreenShowsTheStoredNameSearchAndSavesIt() {
        SettingsPrefs.setNameSearchDisabled(context, true);
        PreferenceActivityPrivacy screen = SettingsTestSupport.open("setting_privacy", PreferenceActivityPrivacy.class);
        assertFalse(SettingsTestSupport.shown(screen, "name_search_disabled"));

        SettingsTestSupport.flip(screen, "name_search_disabled");
        assertEquals("0", attribute("hide_name_search"));
        assertFalse(SettingsPrefs.isNameSearchDisabled(context));
        SettingsTestSupport.flip(screen, "enable_not_friend_mail");
        assertEquals("1", attribute("enable_not_friend_mail"));
        assertTrue(SettingsPrefs.isNotFriendMailEnabled(context));
    }

    @Test
    public void albumScreenSavesTheTagApproval() {
        PreferenceActivityAlbum screen = SettingsTestSupport.open("setting_album", PreferenceActivityAlbum.class);
        assertTrue(SettingsTestSupport.shown(screen, "need_tag_approval"));
        SettingsTestSupport.flip(screen, "need_tag_approval");
        assertEquals("1", attribute("need_tag_approval"));
        assertTrue(SettingsPrefs.isNeedTagApproval(context));
    }

    @Test
    public void syncContactsScreenStoresTheSwitch() {
        PreferenceActivitySyncContacts screen = SettingsTestSupport.open("setting_synccontacts", PreferenceActivitySyncContacts.class);
        assertFalse(SettingsTestSupport.shown(screen, "sync_contacts_enabled"));
        SettingsTestSupport.flip(screen, "sync_contacts_enabled");
        assertTrue(SettingsPrefs.isContactSyncEnabled(context));
        assertEquals("com.priverix.system.service.ContactsUpdateReceiveService",
                shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aboutScreenShowsTheVersionAndOpensTheRules() {
        PreferenceActivityAbout screen = SettingsTestSupport.open("setting_about", PreferenceActivityAbout.class);
        TextView version = (TextView) SettingsTestSupport.row(screen, "setting_about_current_app_version").findViewById(R.id.text);
        assertFalse(version.getText().toString().isEmpty());
        SettingsTestSupport.tapRow(screen, "setting_about_regulation");
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://ssl.app.example/rules", web.getStringExtra("url"));
    }

    @Test
    public void accountScreenChangesThePasswordThroughTheServer() {
        PreferenceActivityAccount account = SettingsTestSupport.open("setting_account", PreferenceActivityAccount.class);
        SettingsTestSupport.tapRow(account, "setting_account_password");
        Intent next = shadowOf(account).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        ((EditText) setting.findViewById(R.id.setting_password1)).setText("secret12ab");
        ((EditText) setting.findViewById(R.id.setting_password2)).setText("secret12ab");
        setting.findViewById(R.id.setting_password_apply).performClick();
        HomeTestSupport.until("the new password", () -> "secret12ab".equals(server.user(me.get("user_id")).get("passwd")));
        // the answer's new key is stored, and a setting changed afterwards reaches the server
        HomeTestSupport.until("the new key", () -> server.user(me.get("user_id")).get("connect_key").equals(UserPrefs.getConnectKey(context)));
        PreferenceActivityPrivacy privacy = SettingsTestSupport.open("setting_privacy", PreferenceActivityPrivacy.class);
        SettingsTestSupport.flip(privacy, "enable_not_friend_mail");
        assertEquals("1", attribute("enable_not_friend_mail"));
    }

    @Test
    public void choosingPauseHoursWhilePausingIsOffSendsNoHours() {
        PreferenceActivityNotification screen = SettingsTestSupport.open("setting_notification", PreferenceActivityNotification.class);
        SettingsTestSupport.tapRow(screen, "setting_notification_pause_detail");
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(2);
        HomeTestSupport.until("the saved choice", () -> "4".equals(screen.pauseDetailPref.getValue()));
        assertEquals("0:0", attribute("push_notification_suspend_time"));
        assertEquals("", String.valueOf(screen.pauseEnabledPref.getSummary()));
    }
}
