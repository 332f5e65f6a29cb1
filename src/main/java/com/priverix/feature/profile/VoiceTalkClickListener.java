/*
 * Starts an outgoing voice call to the given user, or shows a retry toast when CommonUtils reports
 * no IP address.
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

class VoiceTalkClickListener implements View.OnClickListener {

	final String userId;
	final ProfilePopupActivity activity;
	
	VoiceTalkClickListener(ProfilePopupActivity activity , String userId) {
		this.activity = activity;
		this.userId = userId;
	}
	
	@Override
	public void onClick(View v) {
		if(CommonUtils.hasNoIpAddress(activity.getApplicationContext())){
			UiHelper.showToast(activity.getString(R.string.voice_talk_retry_call));			
		}else{
	    	Intent i = new Intent(activity.getApplicationContext(), VoiceTalkActivity.class);
			// intent_expire is an epoch time in milliseconds five seconds ahead: a click at
			// 1,000,000 ms gives 1,005,000.
			i.putExtra("intent_expire", new Date().getTime() + 1000 * 5);
	        // talk_id is the same room key the text talk uses, built from the friend's id and the
	        // local user id.
	        i.putExtra("talk_id", CommonUtils.makeRoomKey(userId, UserPrefs.getUserId(activity.getApplicationContext())));
	        i.putExtra("target", "call");
    		activity.startActivity(i);	
    		// The popup is finished only when the call screen is started; in the toast case it
    		// stays open.
    		activity.finish();
		}		
	}
}
