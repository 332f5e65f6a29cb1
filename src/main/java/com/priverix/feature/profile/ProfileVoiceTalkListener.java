/*
 * Click handler that starts a voice call with the shown user. If the device reports no IP address,
 * it shows a retry toast instead. The call intent carries an expiry five seconds ahead, a talk id
 * built from both user ids, and the target "call".
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.voice_talk.VoiceTalkActivity;

import java.util.Date;

class ProfileVoiceTalkListener
	implements View.OnClickListener {

	final ProfileActivity	activity;

	ProfileVoiceTalkListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		if (CommonUtils.hasNoIpAddress(this.activity.getApplicationContext()))
		{
			UiHelper.showToast(this.activity.getString(R.string.voice_talk_retry_call));
		}
		else
		{
			Intent intent = new Intent(activity.getApplicationContext(), VoiceTalkActivity.class);
			// The expiry is the current epoch milliseconds plus 5000; for example, a tap at time t
			// gives an expiry of t + 5000.
			intent.putExtra("intent_expire",new Date().getTime()+5000L);
			// The talk id uses the same makeRoomKey pairing as the text chat room key in
			// ProfileTalkListener.
			intent.putExtra("talk_id",CommonUtils.makeRoomKey(this.activity.userId,UserPrefs.getUserId(this.activity.getApplicationContext())));
			intent.putExtra("target","call");
			this.activity.startActivity(intent);
		}
	}

}
