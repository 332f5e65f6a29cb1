package com.priverix.feature.voice_talk;

import java.util.Hashtable;

/**
 * Routes an incoming message to the activity handler matching its "type" string, and unknown types
 * are ignored. "type" must be present, or the first equals call throws NullPointerException.
 */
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
            activity.handleCallAccept(message);
        } else if (((String) message.get("type")).equals("voice_talk_cancel")) {
            activity.handleCallCancel(message);
        } else if (((String) message.get("type")).equals("voice_talk_deny")) {
            activity.handleCallDeny(message);
        } else if (((String) message.get("type")).equals("voice_talk_finish")) {
            activity.handleCallFinish(message);
        } else if (((String) message.get("type")).equals("voice_talk_hold")) {
            activity.handleCallHold(message);
        } else if (((String) message.get("type")).equals("voice_talk_unhold")) {
            activity.handleCallUnhold(message);
        } else if (((String) message.get("type")).equals("voice_talk_stat")) {
            activity.handleCallStat(message);
        }
    }
}
