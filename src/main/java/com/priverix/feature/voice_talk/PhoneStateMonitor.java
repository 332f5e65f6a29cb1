/*
 * Telephony listener that copies phone and network state into fields on the voice talk activity.
 * Data direction, data state with network type, and CDMA signal strength are written only when
 * they differ from the stored value. Each such change calls sendStats, but only while isTalking is
 * true. Service state updates also refresh the static lastStatTime, and any non-idle call state
 * ends the talk.
 */
package com.priverix.feature.voice_talk;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

class PhoneStateMonitor extends PhoneStateListener {
    final VoiceTalkActivity activity;

    PhoneStateMonitor(VoiceTalkActivity voicetalkactivity)
    {
        activity = voicetalkactivity;
    }

    public void onCallForwardingIndicatorChanged(boolean flag)
    {
        super.onCallForwardingIndicatorChanged(flag);
    }

    /**
     * Any call state other than idle ends the voice talk as if Back were pressed.
     */
    public void onCallStateChanged(int i, String s)
    {
        if(i != TelephonyManager.CALL_STATE_IDLE)
            activity.handleBackPressed();
    }

    public void onDataActivity(int i)
    {
        super.onDataActivity(i);
        // Comparing first means repeated callbacks with an unchanged value send no stats.
        if(activity.dataDirection != i)
        {
            activity.dataDirection = i;
            if(activity.isTalking())
                activity.sendStats();
        }
    }

    public void onDataConnectionStateChanged(int i, int j)
    {
        super.onDataConnectionStateChanged(i, j);
        if(activity.dataState != i)
        {
            activity.dataState = i;
            // A result of 0 from getNetworkType stores -1 as networkType; any other result stores
            // the type j passed to this callback.
            switch(AudioEqualizerFilter.getNetworkType(activity.appContext))
            {
            case 0:
                activity.networkType = -1;
                break;

            default:
                activity.networkType = j;
                break;
            }
            if(activity.isTalking())
                activity.sendStats();
        }
    }

    public void onServiceStateChanged(ServiceState servicestate)
    {
        super.onServiceStateChanged(servicestate);
        activity.serviceState = servicestate;
        // lastStatTime is static, so it is shared by every activity instance rather than kept per
        // activity.
        VoiceTalkActivity.lastStatTime = System.currentTimeMillis();
    }

    public void onSignalStrengthsChanged(SignalStrength signalstrength)
    {
        super.onSignalStrengthsChanged(signalstrength);
        // Only the CDMA dBm reading is tracked; other fields of SignalStrength are not read.
        int i = signalstrength.getCdmaDbm();
        if(activity.signalStrength != i)
        {
            activity.signalStrength = i;
            if(activity.isTalking())
                activity.sendStats();
        }
    }
}
