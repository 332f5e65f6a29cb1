/*
 * Waits two seconds on a background thread, then plays the busy tone through the activity. An
 * interrupt ends the wait early. A SoundException from playback is dropped, so the thread ends
 * silently.
 */
package com.priverix.feature.voice_talk;

import com.raldeza.engine.SoundException;

class DelayedSessionThread extends Thread {
    final VoiceTalkActivity activity;

    DelayedSessionThread(VoiceTalkActivity voicetalkactivity)
    {
        activity = voicetalkactivity;
    }

    public void run()
    {
        try
        {
            Thread.sleep(2000L);
        }
        catch(InterruptedException interruptedexception) { }
        try
        {
            activity.playSound(VoiceTalkActivity.busyToneFile);
        }
        catch(SoundException soundexception) { }
    }
}
