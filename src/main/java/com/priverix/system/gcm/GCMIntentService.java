package com.priverix.system.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.clientlog.InviteLogger;
import com.priverix.feature.notification.NotificationHelper;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.Hashtable;

public class GCMIntentService extends com.b.a.a.a_2 {
    public GCMIntentService() {
        super("343742132150");
    }

    /**
     * Resets the throttle stamp and clears any stored error id before syncing, so a later
     * registerGcm call is not held back by the one-minute window.
     */
    @Override
    public void a(Context context, String registrationId) {
        GcmHelper.setLastCheckTime(0);
        AppConfigPrefs.setGcmRegistrationErrorId(context, (String) null);
        GcmHelper.triggerSync(context);
        InviteLogger.getInstance(MyApplication.getInstance()).logGcmRegistration((String) null);
    }

    /**
     * With the throttle stamp reset, registerGcm runs again at once unless no user id is stored.
     */
    @Override
    public void b(Context context, String registrationId) {
        GcmHelper.setLastCheckTime(0);
        InviteLogger.getInstance(MyApplication.getInstance()).logGcmRegistration("onUnregistered");
        GcmHelper.registerGcm(context);
    }

    /**
     * Stores the received string as the error id and logs it. The stamp is reset so the next
     * registerGcm call is not skipped.
     */
    @Override
    public void c(Context context, String registrationId) {
        GcmHelper.setLastCheckTime(0);
        AppConfigPrefs.setGcmRegistrationErrorId(context, registrationId);
        InviteLogger.getInstance(MyApplication.getInstance()).logGcmRegistration(registrationId);
    }

    @Override
    public void a(final Context context, Intent intent) {
        final String type = intent.getStringExtra("type");
        if (type.equals("msg")) {
            String alert = intent.getStringExtra("alert");
            if (alert != null) {
                String msgId = intent.getStringExtra("msg_id");
                // A repeated delivery of the same msg_id stops here. The id is recorded before the
                // unread check, so a repeat is skipped whichever way that check goes.
                if (GcmHelper.isMessageReceived(msgId)) {
                    return;
                }

                GcmHelper.markMessageReceived(msgId);
                //suspected_message might have already been sync'ed
                if (GcmHelper.isMessageUnread(msgId)) {
                    return;
                }

                // Only extras that are present go into the map. The alert text is carried as
                // origin_text.
                HashMap messageData = new HashMap();
                CommonUtils.putIfNotNull(messageData, "display_name", intent.getStringExtra("display_name"));
                CommonUtils.putIfNotNull(messageData, "content", intent.getStringExtra("content"));
                CommonUtils.putIfNotNull(messageData, "talk_id", intent.getStringExtra("talk_id"));
                CommonUtils.putIfNotNull(messageData, "room_id", intent.getStringExtra("room_id"));
                CommonUtils.putIfNotNull(messageData, "send_date", intent.getStringExtra("send_date"));
                CommonUtils.putIfNotNull(messageData, "msg_type", intent.getStringExtra("msg_type"));
                CommonUtils.putIfNotNull(messageData, "stamp_id", intent.getStringExtra("stamp_id"));
                CommonUtils.putIfNotNull(messageData, "stamp_url", intent.getStringExtra("stamp_url"));
                CommonUtils.putIfNotNull(messageData, "msg_id", intent.getStringExtra("msg_id"));
                CommonUtils.putIfNotNull(messageData, "origin_text", alert);

                NotificationHelper.notifyChatMessage(messageData);
            }
        } else if (type.equals("alert")) {
            this.showAlert(intent);
        }
        // Check-in is posted to the main looper for every push type, including pushes with no
        // alert. The wake lock that follows lasts 300000 ms, the same five minutes
        // DelayedCheckThread waits before stopping the session.
        Handler handler1 = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            public void run() {
                sendCheckIn(context, intent);
            }
        };
        handler1.post(r);
        ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "gcm").acquire(300000L);
    }

    /**
     * Does nothing unless both a user id and a connect key are stored. Otherwise it clears the
     * session, sends a "chk" request with no callback, and stops the session five minutes later on
     * another thread.
     */
    private void sendCheckIn(Context context, Intent intent) {
        if (UserPrefs.getUserId(context) != null && UserPrefs.getConnectKey(context) != null) {
            ApiClient.getInstance(context).retainSession();
            Hashtable data = new Hashtable();
            data.put("type", "chk");
            ApiClient.getInstance(context).sendWithCredentials(data, null);
            new DelayedCheckThread(this, context).start();
        }
    }

    /**
     * Dates arrive in seconds and send_date takes priority over post_date. Example: "120" becomes
     * 120000 ms. With neither date, the current time is used, and a non-numeric value makes
     * parseLong throw.
     */
    private void showAlert(Intent intent) {
        String sendDateStr = intent.getStringExtra("send_date");
        String postDateStr = intent.getStringExtra("post_date");
        long timestamp;
        if (sendDateStr != null) {
            timestamp = Long.parseLong(sendDateStr) * 1000L;
        } else if (postDateStr != null) {
            timestamp = Long.parseLong(postDateStr) * 1000L;
        } else {
            timestamp = System.currentTimeMillis();
        }

        NotificationHelper.notifyDefault(intent.getStringExtra("alert"), timestamp);
    }
}
