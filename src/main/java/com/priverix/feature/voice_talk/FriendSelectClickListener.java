/*
 * Sends the call button on the history screen to the friend picker, where the user chooses whom to
 * call.
 */
package com.priverix.feature.voice_talk;

import android.content.Intent;
import android.view.View;

class FriendSelectClickListener implements View.OnClickListener
{
	final VoiceTalkHistoryFragment fragment;
	
	FriendSelectClickListener(final VoiceTalkHistoryFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v)
	{
		final Intent intent = new Intent(this.fragment.context, VoiceTalkFriendSelectActivity.class);
		this.fragment.startActivity(intent);
	}
}
