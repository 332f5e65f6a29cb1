/*
 * Waits delayMillis on its own thread, then calls closeActivity from that thread. An interrupt
 * only cuts the wait short; the close still runs.
 */
package com.priverix.feature.voice_talk;

class DelayedActionThread extends Thread {
    final VoiceTalkActivity activity;
    final int delayMillis;

    DelayedActionThread(VoiceTalkActivity voicetalkactivity, int delayMillis)
    {
        activity = voicetalkactivity;
        this.delayMillis = delayMillis;
    }

    public void run()
    {
        try
        {
            Thread.sleep(delayMillis);
        }
        catch(InterruptedException interruptedexception) { }
        activity.closeActivity();
    }
}
