/*
 * Click handler that opens a chat with the shown user. When userStatus is 1 it opens the
 * email-based talk screen with the user_id from user info. Otherwise it opens the regular talk
 * screen with a one-element friend id list and a room key built from the shown user's id and the
 * id stored in UserPrefs.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.talk.TalkActivity;
import com.priverix.feature.talk.TalkByEmailActivity;

import java.util.ArrayList;

class ProfileTalkListener
	implements View.OnClickListener {

	final ProfileActivity	activity;

	ProfileTalkListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		if (this.activity.userStatus == 1)
		{
			Intent intent = new Intent(this.activity.activity, TalkByEmailActivity.class);
			intent.putExtra("entry_id", (String)this.activity.userInfo.get("user_id"));
			this.activity.startActivity(intent);
		} else
		{
			Intent intent = new Intent(this.activity.getApplicationContext(), TalkActivity.class);
			ArrayList<String> users = new ArrayList<String>();
			// The friend list always holds exactly this one user id, converted to a string.
			users.add(String.valueOf(this.activity.userId));
			intent.putStringArrayListExtra("friend_user_id", users);
			intent.putExtra("talk_room_id",
				CommonUtils.makeRoomKey(this.activity.userId, UserPrefs.getUserId(this.activity.getApplicationContext())));
			this.activity.startActivity(intent);
		}
	}

}
