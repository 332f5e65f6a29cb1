/*
 * Runnable that closes whichever input pad the talk screen has open, reaching the activity through
 * its TalkRefresher owner.
 */
package com.priverix.feature.talk;

class CloseStampPanelTask implements Runnable {
    final TalkRefresher owner;

    CloseStampPanelTask(TalkRefresher owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.hideCurrentPad();
    }
}
