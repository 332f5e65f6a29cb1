/*
 * Handles the yes button of the leave-edit-mode dialog by toggling the history fragment back to
 * normal mode.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class MoveConfirmClickListener implements DialogInterface.OnClickListener
{
	final VoiceTalkHistoryFragment fragment;
	
	MoveConfirmClickListener(final VoiceTalkHistoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton)
	{
		fragment.toggleEditMode();
	}
}
