/*
 * Callback that NewMessageReceiver passes to UserInfoCache.fetchUsers. It carries the new
 * message's sender, type and content, looks up the sender's info, and schedules the preview update
 * on the main thread.
 */
package com.priverix.feature.talk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.priverix.data.provider.UserInfoCache;

import java.util.Map;

class LastMessageLoadTask implements Runnable {
    /**
     * The receiver gives access to the talk activity whose views the preview changes.
     */
    final NewMessageReceiver receiver;
    final UserInfoCache userProvider;
    final String userId;
    final String msgType;
    final Context context;
    final String content;

    LastMessageLoadTask(NewMessageReceiver receiver,
                        UserInfoCache userProvider,
                        String userId,
                        String msgType,
                        Context context,
                        String content) {
        this.receiver = receiver;
        this.userProvider = userProvider;
        this.userId = userId;
        this.msgType = msgType;
        this.context = context;
        this.content = content;
    }

    @Override
    public void run() {
        Map userInfo = userProvider.getUserInfo(userId);
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to a handler on the main looper lets the preview change views no matter which
        // thread runs this task; the delay holds the preview back by 1000 ms.
        handler.postDelayed(new LastMessagePreviewUpdater(this, userInfo), 1000L);
    }

}
