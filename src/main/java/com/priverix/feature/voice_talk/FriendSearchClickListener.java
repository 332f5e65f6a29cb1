/*
 * Opens the friend search screen from the no-friend placeholder of the history fragment, so the
 * user can add someone to call.
 */
package com.priverix.feature.voice_talk;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.friend.FriendSearchActivity;

class FriendSearchClickListener implements View.OnClickListener
{
	final VoiceTalkHistoryFragment fragment;
	
	FriendSearchClickListener(final VoiceTalkHistoryFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v)
	{
		// 友達追加画面へ
		final Intent newFriendIntent = new Intent(fragment.getActivity(), FriendSearchActivity.class);
		// Started from the fragment, so the new screen stacks on the fragment's host activity.
		fragment.startActivity(newFriendIntent);
	}
}
