/*
 * Runs when the call-failed dialog closes: it requests feedback only when no pending reason is
 * set, then clears the reason.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class CallFailedDismissListener implements DialogInterface.OnDismissListener {
    final CallFailedDialog parent;

    CallFailedDismissListener(CallFailedDialog parent)
    {
        this.parent = parent;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
        // Each button listener calls setReason with its DialogInterface button code, which is
        // never 0. A 0 here is taken to mean the dialog closed without a button, such as Back or
        // an outside tap.
        if(parent.host.getPendingReason() == 0)
            if(parent.afterTalk)
                parent.host.showFeedbackOrWait(0, parent.host.feedbackAfterTalk);
            else
                parent.host.showFeedbackOrWait(0, parent.host.feedbackAfterCall);
        // Cleared in every case, so the next dialog starts with a reason of 0.
        parent.host.setReason(0);
    }
}
