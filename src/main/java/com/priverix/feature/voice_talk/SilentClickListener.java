/*
 * Mutes and holds a call, or resumes it, from a toggle. Checking silences outgoing audio, stops
 * the hold tone and puts the call on hold. Unchecking resumes the call unless the activity is
 * already holding.
 */
package com.priverix.feature.voice_talk;

import android.view.View;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.raldeza.engine.SendMode;
import com.raldeza.engine.SoundException;

class SilentClickListener implements View.OnClickListener
{
	final VoiceTalkActivity activity;

	final ToggleButton toggleButton;

	SilentClickListener(final VoiceTalkActivity activity, final ToggleButton toggleButton)
	{
		this.activity = activity;
		this.toggleButton = toggleButton;
	}

	@Override
	public void onClick(final View v)
	{
		if (!toggleButton.isChecked())
		{
			// While holding, unmuting is refused with a toast, and the button is forced back to
			// checked so it matches the real state.
			if (activity.holding)
			{
				UiHelper.showToast(activity.getString(R.string.voice_talk_hold_is_locked));
				toggleButton.setChecked(true);
			}
			else
			{
				activity.unhold();
			}
		}
		else
		{
			// ミュート
			try
			{
				// With no session yet, only the hold-tone and hold steps run.
				if (activity.voiceSession != null)
				{
					activity.voiceSession.setSendMode(SendMode.SILENT);
				}

				activity.stopSound(VoiceTalkActivity.holdToneFile);

				// A SoundException from the send mode or the tone stops the remaining steps, so
				// hold may not be reached.
				activity.hold();
			}
			catch (final SoundException e)
			{
			}
		}
	}
}
