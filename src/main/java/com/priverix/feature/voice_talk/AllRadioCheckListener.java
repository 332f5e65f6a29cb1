/*
 * Passes the select-all toggle of the history fragment on to its adapter, so checking or
 * unchecking it marks or clears every row and then redraws the list.
 */
package com.priverix.feature.voice_talk;

import android.widget.CompoundButton;

class AllRadioCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final VoiceTalkHistoryFragment fragment;

	AllRadioCheckListener(final VoiceTalkHistoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		fragment.adapter.setAllChecked(isChecked);
		fragment.adapter.notifyDataSetChanged();
	}
}
