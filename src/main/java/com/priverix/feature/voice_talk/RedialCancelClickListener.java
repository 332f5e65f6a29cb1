/*
 * Cancel button handler: it records the button code as the pending reason, then requests
 * after-talk or after-call feedback depending on afterTalk.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class RedialCancelClickListener implements DialogInterface.OnClickListener {
    final CallFailedDialog parent;

    RedialCancelClickListener(CallFailedDialog parent)
    {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The reason is set before feedback is requested, so the dismiss handler's check for 0
        // sees that a button was used.
        parent.host.setReason(i);
        if(parent.afterTalk)
            parent.host.showFeedbackOrWait(0, parent.host.feedbackAfterTalk);
        else
            parent.host.showFeedbackOrWait(0, parent.host.feedbackAfterCall);
    }
}
