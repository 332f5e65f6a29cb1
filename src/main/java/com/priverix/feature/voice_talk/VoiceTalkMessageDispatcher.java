/*
 * Runnable that routes one voice-talk message to the matching activity handler by its type string:
 * answer, cancel, deny, finish, hold, unhold or stat. Any other type is ignored. The message must
 * carry a type entry, since the first comparison calls equals on it.
 */
package com.priverix.feature.voice_talk;

import java.util.Hashtable;

class VoiceTalkMessageDispatcher implements Runnable {

    final VoiceTalkActivity activity;
    final Hashtable message;

    VoiceTalkMessageDispatcher(VoiceTalkActivity activity, Hashtable message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (((String) message.get("type")).equals("voice_talk_answer")) {
            activity.onAnswered(message);
        } else if (((String) message.get("type")).equals("voice_talk_cancel")) {
            activity.onCancelled(message);
        } else if (((String) message.get("type")).equals("voice_talk_deny")) {
            activity.onDenied(message);
        } else if (((String) message.get("type")).equals("voice_talk_finish")) {
            activity.onFinished(message);
        } else if (((String) message.get("type")).equals("voice_talk_hold")) {
            activity.onHoldRequest(message);
        } else if (((String) message.get("type")).equals("voice_talk_unhold")) {
            activity.onUnholdRequest(message);
        } else if (((String) message.get("type")).equals("voice_talk_stat")) {
            activity.applyStats(message);
        }
    }
}
