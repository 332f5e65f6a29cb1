/*
 * Polls call quality every two seconds while the activity is talking and switches the voice
 * session between two configurations. Each pass records a sample, reads the average loss ratio and
 * the average quality, and logs both as "loss:quality". A zero in either value ends the talk with
 * a retry dialog. Either value below 0.5 falls back to buildRtpConfig(3); both at 0.5 or above
 * return to buildDefaultConfig. pendingFeedback records which mode is active, so each switch
 * happens once per crossing. lastSampleTime holds the owning thread's id, so only the most
 * recently started monitor keeps running.
 */
package com.priverix.feature.voice_talk;

import com.priverix.R;
import com.raldeza.engine.SoundException;
import com.dalromex.sound.params.SessionParams;

import java.net.UnknownHostException;

class QualityMonitorThread extends Thread {
    final VoiceTalkActivity activity;

    QualityMonitorThread(VoiceTalkActivity voicetalkactivity)
    {
        activity = voicetalkactivity;
    }

    public void run()
    {
        // Claims ownership by storing this thread's id. A monitor started later overwrites it, and
        // this loop then exits at its next check.
        activity.lastSampleTime = getId();
        while(activity.isTalking())
        {
            try
            {
                Thread.sleep(2000L);
            }
            catch(InterruptedException interruptedexception)
            {
                // An interrupt stops this monitor outright, without the ownership check.
                return;
            }
            // a newer monitor thread has taken over
            if(!activity.isTalking() || activity.lastSampleTime != getId())
                break;
            activity.recordQuality();
            double d = activity.averageLossRatio();
            double d1 = activity.averageQuality();
            activity.logInfo(String.format("%f:%f", new Object[] {
                Double.valueOf(d), Double.valueOf(d1)
            }));
            // Either average exactly 0 counts as a lost connection. Media stops, a LOW_SCORE
            // finish is sent and a RETRY dialog for feedbackAfterTalk is shown. The continue then
            // re-evaluates isTalking.
            if(d == 0.0D || d1 == 0.0D)
            {
                activity.stopMedia();
                activity.endWithError(TalkEventType.LOW_SCORE, String.format("score is low: monitor => %f, lossRatio => %f", new Object[] {
                    Double.valueOf(d1), Double.valueOf(d)
                }));
                activity.showStatusMessage(R.string.voice_talk_status_finish_send);
                activity.setStateInactive();
                activity.showMessage(RedialMode.RETRY, activity.feedbackAfterTalk, activity.getResources().getString(R.string.voice_talk_connection_lost));
                continue;
            }
            // Example: loss 0.7 with quality 0.4 fails the threshold and takes the fallback branch
            // below; loss 0.6 with quality 0.8 takes this recovery branch.
            if(!(d < 0.5D) && !(d1 < 0.5D))
            {
                // Already on the default configuration, so nothing is restarted.
                if(!activity.pendingFeedback)
                    continue;
                activity.pendingFeedback = false;
                activity.logInfo("dynamic bitrate recovering");
                if(activity.connectionQuality != null) { }
                // The old session is stopped before the new config is started. Each call is
                // skipped when voiceSession is null.
                try
                {
                    if(activity.voiceSession != null)
                        activity.voiceSession.stopSession();
                    SessionParams sessionparams2 = activity.buildDefaultConfig();
                    if(activity.voiceSession != null)
                        activity.voiceSession.startSession(sessionparams2);
                    continue;
                }
                catch(UnknownHostException unknownhostexception1)
                {
                    // pendingFeedback is already false at this point. After the error finish
                    // request, control reaches the break below and monitoring ends.
                    activity.sendFinishRequest(TalkEventType.ERROR, String.format("failed to restart session on recovering: %s", new Object[] {
                        unknownhostexception1.getMessage()
                    }));
                }
                catch(SoundException soundexception1)
                {
                    activity.sendFinishRequest(TalkEventType.ERROR, String.format("failed to restart session on recovering: %s", new Object[] {
                        soundexception1.getMessage()
                    }));
                }
            }
            else
            {
                // Already on the fallback configuration, so nothing changes until both values
                // recover.
                if(activity.pendingFeedback)
                    continue;
                activity.pendingFeedback = true;
                activity.logInfo("dynamic bitrate fallbacking");
                if(activity.connectionQuality != null) { }
                try
                {
                    if(activity.voiceSession != null)
                        activity.voiceSession.stopSession();
                    // Builds the RTP configuration with argument 3, used only in this fallback
                    // branch.
                    SessionParams sessionparams1 = activity.buildRtpConfig(3);
                    if(activity.voiceSession != null)
                        activity.voiceSession.startSession(sessionparams1);
                    continue;
                }
                catch(UnknownHostException unknownhostexception)
                {
                    // pendingFeedback is already true at this point. After the error finish
                    // request, control reaches the break below and this monitor stops.
                    activity.sendFinishRequest(TalkEventType.ERROR, String.format("failed to restart session on fallbacking: %s", new Object[] {
                        unknownhostexception.getMessage()
                    }));
                }
                catch(SoundException soundexception)
                {
                    activity.sendFinishRequest(TalkEventType.ERROR, String.format("failed to restart session on fallbacking: %s", new Object[] {
                        soundexception.getMessage()
                    }));
                }
            }
            // restarting the session failed
            break;
        }
    }
}
