/*
 * Keeps the speaker toggle button in step with the audio engine's route. SPEAKER checks the
 * button, and every other route unchecks it.
 */
package com.priverix.feature.voice_talk;

import android.widget.ToggleButton;

import com.priverix.R;
import com.raldeza.engine.AudioRoute;
import com.raldeza.engine.RouteListener;

class VoiceTalkSpeakerListener implements RouteListener {
    final VoiceTalkActivity activity;

    VoiceTalkSpeakerListener(VoiceTalkActivity voicetalkactivity)
    {
        activity = voicetalkactivity;
    }

    @Override
    public void onRouteChanged(AudioRoute audioroute)
    {
        // The button is looked up by id on each callback. It must exist in the activity's current
        // layout, or the cast result is null and setChecked throws.
        if(audioroute == AudioRoute.SPEAKER)
            ((ToggleButton)activity.findViewById(R.id.voice_talk_speaker_button)).setChecked(true);
        else
            ((ToggleButton)activity.findViewById(R.id.voice_talk_speaker_button)).setChecked(false);
    }

    /**
     * Bluetooth changes are ignored here.
     */
    @Override
    public void onBluetoothChanged(boolean flag)
    {
    }
}
