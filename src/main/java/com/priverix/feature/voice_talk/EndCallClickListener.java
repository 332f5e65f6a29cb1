/*
 * Hangs up when the end-call button is tapped. It stops media, finishes the talk, shows the finish
 * status, marks the call inactive and then offers the feedback dialog.
 */
package com.priverix.feature.voice_talk;

import android.view.View;

import com.priverix.R;

class EndCallClickListener implements View.OnClickListener
{
	final VoiceTalkActivity activity;

	EndCallClickListener(final VoiceTalkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		activity.stopMedia();

		activity.finishTalk();

		activity.showStatusMessage(R.string.voice_talk_status_finish_send);
		activity.setStateInactive();

		activity.showFeedbackDialog(activity.feedbackAfterTalk);
	}
}
