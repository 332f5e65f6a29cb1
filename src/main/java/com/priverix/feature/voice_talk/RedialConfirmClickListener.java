/*
 * Places the call once the user confirms. If the device has an IP address, it starts
 * VoiceTalkActivity in call mode for the chosen talk room.
 */
package com.priverix.feature.voice_talk;

import android.content.DialogInterface;
import android.content.Intent;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;

import java.util.Date;

class RedialConfirmClickListener implements DialogInterface.OnClickListener
{
	final HistoryItemClickListener parent;
	
	final String talkId;
	
	RedialConfirmClickListener(final HistoryItemClickListener parent, final String talkId)
	{
		this.parent = parent;
		this.talkId = talkId;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton)
	{
        // Without an IP address no call is started, and a toast asks the user to retry.
        if (CommonUtils.hasNoIpAddress(parent.activity.context))
        {
            UiHelper.showToast(parent.activity.context.getString(R.string.voice_talk_retry_call));
            return;
        }
		final Intent intent = new Intent(parent.activity.context, VoiceTalkActivity.class);
		// The intent expires five seconds after it is built; one created at time t ms carries
		// t+5000.
		final long expire = new Date().getTime() + 5000L;
		intent.putExtra("intent_expire", expire);
		intent.putExtra("talk_id", talkId);
		intent.putExtra("target", "call");
		parent.activity.startActivity(intent);
	}
}
