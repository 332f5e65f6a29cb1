package com.priverix.feature.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.home.HomeTestSupport;
import com.priverix.feature.setting.PreferenceActivityMain;
import com.priverix.stubserver.StubServer;
import com.priverix.system.gcm.GCMBroadcastReceiverCustom;
import com.priverix.system.gcm.GCMIntentService;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private Application app;

    @Before
    public void noActivityOfTheAppIsVisible() throws Exception {
        // Robolectric keeps static fields across tests: activities earlier tests left resumed
        // still count as visible, and the popup is shown only when none is.
        Field count = MyApplication.class.getDeclaredField("activityCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aPushedMessageRaisesANotificationAndThePopupWhoseQuickReplyIsSent() {
        StubServer server = StubServer.start();
        Map<String, String> me = HomeTestSupport.signIn(server, "09061230101", "Mori", "Aya");
        Map<String, String> friend = server.registerUser("09061230102", "Ueda", "Jun");
        server.makeFriends(me.get("user_id"), friend.get("user_id"));
        Map<String, Object> sent = server.sendText(friend.get("user_id"), me.get("user_id"), "Lunch?");

        // the push arrives as GCM delivers it: receiver, then the intent service
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (String key : new String[] {"msg_id", "talk_id", "send_date", "msg_type", "content"}) {
            push.putExtra(key, (String) sent.get(key));
        }
        push.putExtra("type", "msg").putExtra("alert", "Ueda: Lunch?").putExtra("display_name", "Ueda");
        new GCMBroadcastReceiverCustom().onReceive(app, push);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        HomeTestSupport.until("the notification", () -> shadowOf(manager).size() == 1);
        assertEquals("Ueda: Lunch?", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
        Intent popupIntent = HomeTestSupport.until("the popup", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(PopupNotificationActivity.class.getName(), popupIntent.getComponent().getClassName());

        // turning the device keeps the one message, neither doubled nor lost
        PopupNotificationActivity popup = Robolectric.buildActivity(PopupNotificationActivity.class, popupIntent).setup().recreate().get();
        assertEquals(1, PopupNotificationActivity.notifications.size());
        ((EditText) popup.findViewById(R.id.popup_notification_edit)).setText("Sure");
        popup.findViewById(R.id.popup_notification_sendbtn).performClick();
        HomeTestSupport.until("the reply on the server", () -> server.messages((String) sent.get("talk_id")).size() == 2);
        Map<String, Object> reply = server.messages((String) sent.get("talk_id")).get(1);
        assertEquals("Sure", reply.get("content"));
        assertEquals(me.get("user_id"), reply.get("send_user"));
    }

    @Test
    public void theFirstFriendDialogShowsOnlyOnce() {
        HomeTestSupport.signIn(StubServer.start(), "09061230103", "Kudo", "Rin");
        // a friend-add notification was received (NotificationHelper.notifyIfAllowed records it)
        AppConfigPrefs.setRecvNotification(app, true);
        Robolectric.buildActivity(PreferenceActivityMain.class).setup();
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstFriendAddActivity.class.getName(), first.getComponent().getClassName());
        FirstFriendAddActivity dialog = Robolectric.buildActivity(FirstFriendAddActivity.class, first).setup().get();
        dialog.findViewById(R.id.btn_no).performClick();
        assertTrue(dialog.isFinishing());

        // the next activity to come to the front shows it no more
        Robolectric.buildActivity(PreferenceActivityMain.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertFalse(next != null && FirstFriendAddActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
