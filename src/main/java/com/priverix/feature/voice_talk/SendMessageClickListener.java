/*
 * Send-message button handler: it records the button code, opens TalkActivity for the same room
 * through the talk_room_id extra, then requests feedback. It always uses feedbackAfterCall and
 * does not consult afterTalk.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;
import android.content.Intent;

import com.priverix.feature.talk.TalkActivity;

class SendMessageClickListener implements DialogInterface.OnClickListener {
    final CallFailedDialog parent;

    SendMessageClickListener(CallFailedDialog parent)
    {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        parent.host.setReason(i);
        Intent intent = new Intent(parent.host.getApplicationContext(), TalkActivity.class);
        intent.putExtra("talk_room_id", parent.host.talkId);
        parent.host.startActivity(intent);
        parent.host.showFeedbackOrWait(0, parent.host.feedbackAfterCall);
    }
}
