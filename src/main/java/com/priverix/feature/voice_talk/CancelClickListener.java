/*
 * Handles the negative button of the call confirmation dialog by cancelling the dialog, and does
 * nothing else.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final HistoryItemClickListener parent;
	
	CancelClickListener(final HistoryItemClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}

}
