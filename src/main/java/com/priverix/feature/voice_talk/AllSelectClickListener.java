/*
 * Lets a tap anywhere on the select-all bar flip the fragment's select-all toggle. The toggle's
 * own change listener then updates the rows.
 */
package com.priverix.feature.voice_talk;

import android.view.View;

class AllSelectClickListener implements View.OnClickListener
{
	final VoiceTalkHistoryFragment fragment;

	AllSelectClickListener(final VoiceTalkHistoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v)
	{
		boolean checked = fragment.allRadio.isChecked();
		fragment.allRadio.setChecked(!checked);
	}
}
