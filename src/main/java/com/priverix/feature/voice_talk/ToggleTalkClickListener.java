/*
 * Answers an incoming call when the talk button is tapped, then routes audio to the earpiece.
 */
package com.priverix.feature.voice_talk;

import android.view.View;

import com.raldeza.engine.SoundException;

class ToggleTalkClickListener implements View.OnClickListener
{
	final VoiceTalkActivity activity;

	ToggleTalkClickListener(final VoiceTalkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		// The tap is ignored unless started is set and no talk is running. Clearing started stops
		// a second tap from answering again.
		if (!activity.started || activity.isTalking())
		{
			return;
		}

		activity.started = false;

		// 応答
		activity.answerCall();

		// 音声出力切替
		try
		{
			activity.routeToEarpiece();
		}
		catch (final SoundException e)
		{
		}
	}
}
