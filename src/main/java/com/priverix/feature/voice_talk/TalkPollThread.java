/*
 * Keeps a call alive by pinging while the activity is not inactive. The ping and the sleep
 * interval depend on the call state: pollInterval while talking, callDelay while calling or
 * ringing, and ten seconds otherwise.
 */
package com.priverix.feature.voice_talk;

class TalkPollThread extends Thread {
    final VoiceTalkActivity activity;
    final String action;
    final int callDelay;
    final int pollInterval;

    TalkPollThread(VoiceTalkActivity activity, String action, int callDelay, int pollInterval) {
        this.activity = activity;
        this.action = action;
        this.callDelay = callDelay;
        this.pollInterval = pollInterval;
    }

    @Override
    public void run() {
        // Outgoing calls wait callDelay milliseconds before the first ping.
        if (action.equals("call")) {
                try {
                    Thread.sleep(callDelay);
                } catch (InterruptedException e) {
                }
        }

        while (!activity.isInactive()) {
            if (activity.isTalking()) {
                if (pollInterval > 0) {
                    activity.sendPing();
                }
            } else if (activity.isCalling() || activity.isRinging()) {
                if (callDelay > 0) {
                    activity.sendPing();
                }
            }

            // Checked again so a call that ended during the ping does not sleep a full interval.
            if (activity.isInactive()) {
                break;
            }

            // Interrupts only cut a sleep short; the loop goes on until the activity is inactive.
            try {
                if (activity.isTalking()) {
                    Thread.sleep(pollInterval);
                } else if (activity.isCalling() || activity.isRinging()) {
                    Thread.sleep(callDelay);
                } else {
                    Thread.sleep(10000L);
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
