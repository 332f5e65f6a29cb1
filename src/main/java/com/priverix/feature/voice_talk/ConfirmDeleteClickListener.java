/*
 * Wires the delete button to the fragment's confirmDelete, which asks the user before the checked
 * history rows are removed.
 */
package com.priverix.feature.voice_talk;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener
{
	final VoiceTalkHistoryFragment fragment;
	
	ConfirmDeleteClickListener(final VoiceTalkHistoryFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v)
	{
		this.fragment.confirmDelete();
	}
}
