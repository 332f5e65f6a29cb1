/*
 * Makes the action bar's edit button switch the history fragment between normal mode and edit
 * mode.
 */
package com.priverix.feature.voice_talk;

import android.view.View;

class EditClickListener implements View.OnClickListener
{
	final VoiceTalkHistoryFragment fragment;

	EditClickListener(final VoiceTalkHistoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v)
	{
		this.fragment.toggleEditMode();
	}

}
