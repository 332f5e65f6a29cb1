/*
 * Runs as a started, unbound service that mirrors the voice call state in a foreground
 * notification. Each start reads the talk id, state and base time from the intent and resolves the
 * other party's display name. An INACTIVE state leaves foreground mode and ends the session if one
 * is active; any other state starts a CallStatusPollThread. updateNotification builds the text
 * only for CALLING, RINGING or TALKING.
 */
package com.priverix.feature.voice_talk;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.DateFormatter;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.system.api.ApiClient;

public class VoiceTalkService extends Service {
    private String talkId;
    private String talkName;
    private String state;
    private long baseTime;
    private Context context;
    Thread workerThread;

    /**
     * Static, so it is shared across service instances and readable by other classes. It is set on
     * the first notification and cleared in stopTalking.
     */
    public static boolean isActive = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        context = getApplicationContext();
        talkId = intent.getStringExtra("talk_id");
        state = intent.getStringExtra("state");
        baseTime = intent.getLongExtra("base_time", 0);
        talkName = resolveTalkName(talkId);

        if (state.equals("INACTIVE")) {
            stopTalking();
        } else {
            startWorker();
        }

        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // killing it.
        return Service.START_NOT_STICKY;
    }

    private synchronized void startWorker() {
        workerThread = new CallStatusPollThread(this);
        workerThread.start();
    }

    private synchronized void stopTalking() {
        // Drops the reference to the worker; the thread itself is not stopped by this method.
        workerThread = null;
        stopForeground(true);
        if (isActive) {
            isActive = false;
            ApiClient.getInstance(this).stopSession();
        }
    }

    final synchronized void updateNotification() {
        String message = "";
        if (state.equals("CALLING")) {
            message = String.format(
                    context.getString(R.string.voice_talk_notification_calling), talkName);
        } else if (state.equals("RINGING")) {
            message = String.format(
                    context.getString(R.string.voice_talk_notification_ringing), talkName);
        } else if (state.equals("TALKING")) {
            message = String.format(
                    context.getString(R.string.voice_talk_notification_talking), talkName);
            // With baseTime 0, no duration is shown. Otherwise, a base 95000 ms ago gives a
            // duration of 95 seconds, which is formatted and appended in parentheses.
            if (baseTime != 0) {
                int duration = (int) ((System.currentTimeMillis() - baseTime) / 1000);
                String timeText = DateFormatter.formatElapsedTime(duration);
                message += "(" + timeText + ")";
            }
        } else {
            // Any other state posts no notification and leaves isActive unchanged.
            return;
        }
        Notification notification = new Notification(R.drawable.notification, null, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, VoiceTalkActivity.class), 0);
        notification.setLatestEventInfo(context, "comm", message, pendingIntent);
        startForeground(12345, notification);

        // retainSession runs only on the first notification after becoming active, not on each
        // update.
        if (!isActive) {
            isActive = true;
            ApiClient.getInstance(this).retainSession();
        }
    }

    private String resolveTalkName(String talkId) {
        String myId = UserPrefs.getUserId(context);
        // The other participant's id is derived from the talk id and this user's id, then looked
        // up for a display name.
        String talkerId = CommonUtils.getOtherUserId(myId, talkId);
        String talkName = CommonUtils.getDisplayName(
                ContactStore.findUserById(context, talkerId)
        );
        return talkName;
    }
}
