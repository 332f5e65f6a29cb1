/*
 * Opens a one-to-one talk with the given user and closes the popup.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.talk.TalkActivity;

import java.util.ArrayList;

class ProfilePopupTalkClickListener implements View.OnClickListener {

	final String userId;
	final ProfilePopupActivity activity;
	
	ProfilePopupTalkClickListener(ProfilePopupActivity activity , String userId) {
		this.activity = activity;
		this.userId = userId;
	}
	
	@Override
	public void onClick(View v) {

		Intent i = new Intent(activity.getApplicationContext(), TalkActivity.class);
		// TalkActivity takes a list of friend ids; here it holds exactly one entry.
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(String.valueOf(userId));
		i.putStringArrayListExtra("friend_user_id", arrayList);
		i.putExtra("entry_id", activity.entryId);
		// The room key is built from the friend's id and the local user id in UserPrefs, the same
		// pair VoiceTalkClickListener uses for its talk id.
		i.putExtra("talk_room_id", CommonUtils.makeRoomKey(userId, UserPrefs.getUserId(activity.getApplicationContext())));
		activity.startActivity(i);
		// Finishing after startActivity keeps the popup from staying behind the talk screen.
		activity.finish();
	}
}
