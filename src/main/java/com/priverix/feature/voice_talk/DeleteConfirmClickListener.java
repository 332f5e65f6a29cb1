/*
 * Runs the deletion once the user confirms. It removes the chosen history rows through the content
 * resolver and then leaves edit mode.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

import com.priverix.data.provider.VoiceTalkHistoryContract;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener
{
	final VoiceTalkHistoryFragment fragment;
	
	/**
	 * Comma-separated row ids that are put into the IN clause, so "3,7" deletes the rows whose _id
	 * is 3 or 7.
	 */
	final String selectedIds;
	
	DeleteConfirmClickListener(final VoiceTalkHistoryFragment fragment, final String selectedIds)
	{
		this.fragment = fragment;
		this.selectedIds = selectedIds;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton)
	{
		fragment.activity.getContentResolver().delete(VoiceTalkHistoryContract.CONTENT_URI, "_id IN (" + selectedIds + ")", null);
		fragment.toggleEditMode();
	}
}
