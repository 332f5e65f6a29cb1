/*
 * Switches call audio between speaker and earpiece to match the toggle. With no voice session it
 * does nothing, and a SoundException from routing is ignored.
 */
package com.priverix.feature.voice_talk;

import android.view.View;
import android.widget.ToggleButton;

import com.raldeza.engine.AudioRoute;
import com.raldeza.engine.SoundException;

class SpeakerToggleClickListener implements View.OnClickListener
{
	final VoiceTalkActivity activity;

	final ToggleButton toggleButton;

	SpeakerToggleClickListener(final VoiceTalkActivity activity, final ToggleButton toggleButton)
	{
		this.activity = activity;
		this.toggleButton = toggleButton;
	}

	@Override
	public void onClick(final View v)
	{
		try
		{
			// isChecked already reflects the state after the tap, so checked means speaker and
			// unchecked means earpiece.
			if (toggleButton.isChecked())
			{
				// スピーカーON
				if (activity.voiceSession != null)
				{
					activity.voiceSession.setRouting(AudioRoute.SPEAKER);
				}
			}
			else
			{
				// スピーカーOFF
				if (activity.voiceSession != null)
				{
					activity.voiceSession.setRouting(AudioRoute.EARPIECE);
				}
			}
		}
		catch (final SoundException e)
		{
		}
	}
}
