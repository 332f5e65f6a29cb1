/*
 * Sends the tapped stamp to the current talk room through the activity's handler. It then sets the
 * target user's visible permission to "1", closes the open pad and records the stamp in history.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.MyApplication;
import com.priverix.feature.stamp.StampManager;

class StampItemClickListener implements View.OnClickListener {
    final StampPadAdapter adapter;

    final String stamp;

    StampItemClickListener(StampPadAdapter adapter, String stamp) {
        this.adapter = adapter;
        this.stamp = stamp;
    }

    public void onClick(View view) {
        TalkMessageSender.sendStamp(null, adapter.activity.getApplicationContext(), adapter.activity.handler,
                adapter.activity.talkRoomId, stamp, null);
        // A new helper is built on the application instance for each tap.
        TalkRoomHelper helper = new TalkRoomHelper(MyApplication.getInstance());
        helper.updateVisiblePermission(adapter.activity.targetUserId, "1");
        adapter.activity.hideCurrentPad();
        // History is updated after sending, so the all button's list includes this stamp the next
        // time it is loaded.
        StampManager.addHistory(stamp);
    }
}
