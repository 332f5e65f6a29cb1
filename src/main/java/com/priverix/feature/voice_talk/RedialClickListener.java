/*
 * Redial button handler: it records the button code, pauses the session and sets up RTP again. It
 * then restores the calling layout, places the call, sets the calling state and starts the call UI
 * with "call".
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

import com.raldeza.engine.SoundException;

class RedialClickListener implements DialogInterface.OnClickListener {
    final CallFailedDialog parent;

    RedialClickListener(CallFailedDialog parent)
    {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        parent.host.setReason(i);
        try
        {
            parent.host.pauseSession();
            parent.host.setupRtp();
        }
        catch(SoundException soundexception)
        {
            parent.host.sendFinishRequest(TalkEventType.ERROR, String.format("failed to resetup session on redial: %s", new Object[] {
                soundexception.getMessage()
            }));
        }
        parent.host.showCallingLayout();
        parent.host.playBlurReverse();
        parent.host.placeCall();
        parent.host.setStateCalling();
        parent.host.startCallUi("call");
    }
}
