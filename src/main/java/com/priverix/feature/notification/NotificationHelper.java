/*
 * Turns incoming chat messages, send errors and other events into system notifications, and for
 * chat messages optionally a popup activity. notifyChatMessage filters by the room's push setting
 * and hidden status, posts under fixed id 1 and records the room so cancelNotificationsFor can
 * clear it later. Every post goes through postNotification, which shares lastNotifyTime across all
 * callers. A notification arriving inside the minimum interval after the previous one is dropped
 * entirely, not just silenced. All state is static, so every caller shares it.
 */
package com.priverix.feature.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.EntranceActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.feature.passcode.PasscodeLockActivity;
import com.priverix.feature.talk.TalkActivity;
import com.priverix.feature.talk.TalkRoomHelper;
import com.priverix.feature.voice_talk.VoiceTalkService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Posts status bar notifications and popup notifications for incoming messages.
 */
public class NotificationHelper {

    /**
     * notifyIfAllowed cycles through these ids, so up to three such notifications can coexist.
     * They stay clear of the fixed ids 1, 2 and 6 used elsewhere.
     */
    private static final int[] notificationIds = { 3, 4, 5 };

    // In-app notification rotation
    private static int rotationIndex = 0;

    // Talk room of the last message notification
    private static String lastTalkRoomId;

    /**
     * Time of the last posted notification in epoch milliseconds. Starting at 0 lets the first
     * post pass the interval check.
     */
    private static long lastNotifyTime = 0L;

    // Minimum interval between notification alerts
    private static int minIntervalMillis = 3000;

    private static LinkedList pendingNotifications = new LinkedList();

    /**
     * Notifies a chat message unless notifications are disabled or the room is hidden.
     */
    public static void notifyChatMessage(Map result) {
        String text = (String) result.get("origin_text");

        if (text == null) {
            return;
        }

        Context context = MyApplication.getInstance();

        String talkRoomId = CommonUtils.getTalkOrRoomId(result);

        // Looks up the room's push_notification_enable flag. When no row matches, the message is
        // treated as enabled.
        final Cursor notificationEnabledCursor = context.getContentResolver().query(TalkRoomContract.talkUri,
                new String[]{"push_notification_enable"},
                "talk_room_id=? ", new String[]{talkRoomId}, null);

        try {
            if (notificationEnabledCursor.moveToFirst()) {
                boolean isDisabled = notificationEnabledCursor.getString(notificationEnabledCursor.getColumnIndex("push_notification_enable")).equals(
                        "0");
                if (isDisabled) {
                    return;
                }
            }
        } finally {
            // Closing in finally also covers the early return when the room is disabled.
            notificationEnabledCursor.close();
        }

        if (new TalkRoomHelper(context).isHiddenRoom(talkRoomId)) { return; }

        // send_date is in seconds, so 1000 becomes 1000000 ms. A missing or non-numeric value
        // throws NumberFormatException here.
        long date = Long.parseLong((String) result.get("send_date")) * 1000L;

        // Skip when the user is already in this talk room
        if (!talkRoomId.equals(TalkActivity.currentTalkRoomId)) {
            Intent intent = new Intent(context, EntranceActivity.class);
            intent.putExtra("next_class", TalkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("talk_room_id", talkRoomId);
            intent.putExtra("next_bundle", bundle);
            // Fixed id 1 means a newer chat message replaces the previous one rather than
            // stacking.
            postNotification(context, 1, "comm", text, date, intent);
            // If PopUp Notification is enabled, show pop-up activity.
            if (SettingsPrefs.isPushPopupEnabled(context)) {
                result.put("talk_room_id", talkRoomId);
                showPopup(context, result);
            }
            // Remembered so that cancelNotificationsFor clears id 1 only when this same room is
            // opened.
            lastTalkRoomId = talkRoomId;
            pendingNotifications.clear();
        }
    }

    public static void notifySendError(Context context, String talkRoomId) {
        Intent intent = new Intent(context, EntranceActivity.class);
        intent.putExtra("next_class", TalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("talk_room_id", talkRoomId);
        intent.putExtra("next_bundle", bundle);
        postNotification(context, 2, "comm", context.getResources().getString(R.string.notification_send_error), System.currentTimeMillis(), intent);
    }

    /**
     * Posts only when both global push and friend-add notifications are enabled. It then records
     * that a notification was received, which the first-friend dialog requires, and offers that
     * dialog.
     */
    public static void notifyIfAllowed(Context context, String text, long time, Intent intent) {
        if (!SettingsPrefs.isPushNotificationDisabled(context)
                && !SettingsPrefs.isFriendAddNotificationDisabled(context)) {
            // Post-increment then modulo keeps the index in 0..2. For example, index 2 posts id 5,
            // becomes 3, and wraps to 0.
            postNotification(context, notificationIds[rotationIndex++], "comm", text, time, intent);
            rotationIndex %= notificationIds.length;
            AppConfigPrefs.setRecvNotification(context, true);
            FirstFriendAddActivity.showFirstFriendAddDialog(context);
        }
    }

    /**
     * Posts a notification that opens the app.
     */
    public static void notifyDefault(String text, long time) {
        postNotification(MyApplication.getInstance(), 6, "comm", text, time, new Intent(MyApplication.getInstance(), EntranceActivity.class));
    }

    /**
     * A null room cancels both the chat (1) and send-error (2) notifications. Otherwise they are
     * cancelled only if the room equals the last notified chat room. lastTalkRoomId is reset
     * either way, so a second call for the same room cancels nothing.
     */
    public static void cancelNotificationsFor(Context context, String talkRoomId) {
        if (talkRoomId == null) {
            cancelNotification(context, 1);
            cancelNotification(context, 2);
        } else {
            if (talkRoomId.equals(lastTalkRoomId)) {
                cancelNotification(context, 1);
            }
            if (talkRoomId.equals(lastTalkRoomId)) {
                cancelNotification(context, 2);
            }
        }
        lastTalkRoomId = null;
    }

    private static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /**
     * @param id the notification id
     */
    private static void postNotification(Context context, int id, String tag, String text, long time, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed if the context is not an activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notification", true);
        Notification no = new Notification(R.drawable.notification, text, time);
        no.flags |= Notification.FLAG_AUTO_CANCEL;

        // Throttle with the 3000 ms interval: a post at 10000 ms blocks every post before 13000
        // ms. A blocked notification is never shown or queued.
        if (lastNotifyTime <= System.currentTimeMillis() - minIntervalMillis) {
            if (!SettingsPrefs.isPushInAppSoundDisabled(context)) {
                if (SettingsPrefs.getPushInAppSoundRingtoneUri(context) != null) {
                    try {
                        no.sound = Uri.parse(SettingsPrefs.getPushInAppSoundRingtoneUri(context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    no.defaults |= Notification.DEFAULT_SOUND;
                }
            }
            if (!SettingsPrefs.isPushInAppVibrationDisabled(context)) {
                no.defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (!SettingsPrefs.isPushInAppLedDisabled(context)) {
                no.ledARGB = 0xff00bac8;
                no.ledOnMS = 500;
                no.ledOffMS = 3000;
                no.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            // The request code is the notification id, so each id keeps its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes its extras with the newest intent.
            no.setLatestEventInfo(context, tag, text, PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, no);

            lastNotifyTime = System.currentTimeMillis();
        }
    }

    private static void showPopup(Context context, Map item) {
        // The popup appears only when no app activity is visible, no voice talk is active and the
        // passcode lock screen isn't in front.
        if (!MyApplication.hasVisibleActivity() && !VoiceTalkService.isActive && !PasscodeLockActivity.isForeground) {
            Intent intent = new Intent(context, PopupNotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed if the context is not an activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("msg_map", (HashMap) item);
            context.startActivity(intent);
        }
    }

}
