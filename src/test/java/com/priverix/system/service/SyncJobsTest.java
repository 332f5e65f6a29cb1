package com.priverix.system.service;

import static com.priverix.system.SystemTestSupport.sent;
import static com.priverix.system.SystemTestSupport.signIn;
import static com.priverix.system.SystemTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.provider.ClientLogContract;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.clientlog.ClientLogUploader;
import com.priverix.feature.clientlog.InviteLogger;
import com.priverix.feature.clientlog.event.ProfileViewEvent;
import com.priverix.stubserver.StubServer;
import com.priverix.system.api.ApiClient;
import com.priverix.system.gcm.GCMIntentService;
import com.priverix.system.gcm.GcmHelper;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Push registration, contact sync and client logs, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void online(final Map<String, String> me) throws Exception {
        ApiClient.getInstance(app).retainSession();
        until("the login", () -> server.isOnline(me.get("user_id")));
    }

    @Test
    public void theRegisteredPushTokenIsSentAndEnablesPush() throws Exception {
        final Map<String, String> me = signIn(server, "09021110001", "Noda", "Emi");
        online(me);
        GcmHelper.setLastCheckTime(0);
        GcmHelper.registerGcm(app);

        // the push client answers through the app's receiver, which starts GCMIntentService
        Intent started = until("the push service", () -> Shadows.shadowOf(app).getNextStartedService());
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);

        until("the token on the server", () -> GcmHelper.getRegistrationId(app).length() > 0
                && GcmHelper.getRegistrationId(app).equals(server.user(me.get("user_id")).get("registration_id")));
        until("push enabled", () -> !GcmHelper.needsRegistration(app));
        assertEquals(GcmHelper.getRegistrationId(app), sent(server, "push_notification_token", me).get("registration_id"));
    }

    @Test
    public void deviceContactsAreSentAndLinkedToTheirUser() throws Exception {
        final Map<String, String> me = signIn(server, "09021110002", "Hara", "Ai");
        final Map<String, String> friend = server.registerUser("09021119999", "Kubo", "Rin");
        online(me);
        Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
        SyncManager.syncing = false; // process-wide, kept from earlier tests
        SettingsPrefs.setContactSyncEnabled(app, true);
        Robolectric.buildService(ContactsUpdateReceiveService.class).create().startCommand(0, 1);

        // a change in the address book starts the sync service
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        Intent sync = until("the sync service", () -> {
            Intent i = Shadows.shadowOf(app).getNextStartedService();
            return i == null || ContactsUpdateService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        Robolectric.buildService(ContactsUpdateService.class, sync).create().startCommand(0, 1);

        Map<String, Object> update = until("the contacts on the server", () -> sent(server, "friendlist_update", me));
        assertTrue(String.valueOf(update.get("entries")).contains("090-2111-9999"));
        // the server links the entry to the user with that number; the app keeps it as a friend
        Map linked = until("the linked friend", () -> {
            Map m = ContactStore.findUserById(app, friend.get("user_id"));
            return m != null && "Kubo".equals(m.get("entry_family_name")) ? m : null;
        });
        assertEquals("2", linked.get("friend_type"));
    }

    @Test
    public void storedClientLogsAreUploadedAndRemoved() throws Exception {
        final Map<String, String> me = signIn(server, "09021110003", "Sano", "Go");
        // one more than an upload takes: the oldest waits for the next upload
        ContentValues row = new ContentValues();
        row.put("json", new ProfileViewEvent("5678").toJson());
        app.getContentResolver().insert(ClientLogContract.CONTENT_URI, row);
        row.put("json", new ProfileViewEvent("1234").toJson());
        for (int i = 0; i < 99; i++) {
            app.getContentResolver().insert(ClientLogContract.CONTENT_URI, row);
        }

        // uploader and logger are process-wide (and kept across tests): the uploader's first use
        // uploads what is stored
        new InviteLogger(app);
        Field instance = ClientLogUploader.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ClientLogUploader.getInstance();

        Map<String, Object> log = until("the log on the server", () -> sent(server, "client_log", me));
        String json = (String) log.get("log_json");
        assertTrue(json.contains("\"act_type\":\"prof_view\""));
        assertTrue(json.contains("\"act_type\":\"stat\""));
        assertFalse(json.contains("5678"));
        Cursor left = app.getContentResolver().query(ClientLogContract.CONTENT_URI, new String[] {"json"}, null, null, null);
        assertTrue(left.moveToFirst());
        assertTrue(left.getString(0).contains("5678"));
        assertFalse(left.moveToNext());
        left.close();
    }

    /** The device's address book: one contact, Kubo Rin, with one phone number. */
    public static class DeviceContacts extends ContentProvider {
        private static final String NAME = "vnd.android.cursor.item/name";
        private static final String PHONE = "vnd.android.cursor.item/phone_v2";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = {"_id", "contact_id", "mimetype", "data1", "data2", "data3", "data7", "data9",
                    "in_visible_group", "sort_key"};
            Object[][] rows = {
                {11L, 1L, NAME, "Kubo Rin", "Rin", "Kubo", null, null, 1, "Kubo Rin"},
                {12L, 1L, PHONE, "090-2111-9999", "2", null, null, null, 1, null}};
            String path = uri.getPath();
            MatrixCursor out = new MatrixCursor(projection != null ? projection : columns);
            for (Object[] r : rows) {
                boolean match;
                if (path.startsWith("/contacts") || path.startsWith("/raw_contacts")) {
                    match = NAME.equals(r[2]) && String.valueOf(r[1]).equals(args[0]);
                } else if (path.startsWith("/data/phones")) {
                    match = PHONE.equals(r[2]) && String.valueOf(r[1]).equals(args[0]);
                } else if (path.startsWith("/data/emails")) {
                    match = false;
                } else {
                    match = args != null && java.util.Arrays.asList(args).contains(r[2]);
                }
                if (match) {
                    MatrixCursor.RowBuilder b = out.newRow();
                    for (String c : out.getColumnNames()) {
                        int i = java.util.Arrays.asList(columns).indexOf(c);
                        b.add(i < 0 ? (c.equals("_id") ? r[1] : null)
                                : path.startsWith("/contacts") && c.equals("_id") ? r[1] : r[i]);
                    }
                }
            }
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
