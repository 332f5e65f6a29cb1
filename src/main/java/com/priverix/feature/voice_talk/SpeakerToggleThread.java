/*
 * Background thread that changes the voice session's audio route twice. It waits 100 ms before
 * each change, so the sleeps stay off the caller's thread.
 */
package com.priverix.feature.voice_talk;

import com.raldeza.engine.AudioRoute;
import com.raldeza.engine.SoundException;

class SpeakerToggleThread extends Thread {
    final VoiceTalkActivity activity;

    SpeakerToggleThread(VoiceTalkActivity voicetalkactivity)
    {
        activity = voicetalkactivity;
    }

    // switches the audio route to the speaker and back to the earpiece
    public void run()
    {
        try
        {
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception) { }
            // voiceSession is read again before each step, and a step is skipped while it is null.
            if(activity.voiceSession != null)
                activity.voiceSession.setRouting(AudioRoute.SPEAKER);
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception1) { }
            // If the first setRouting throws, this call never runs, and the route can stay on the
            // speaker.
            if(activity.voiceSession != null)
                activity.voiceSession.setRouting(AudioRoute.EARPIECE);
        }
        catch(SoundException soundexception) { }
    }
}
