/*
 * Sends unblockFriend for the popup's user with no result callback, so nothing in the popup is
 * refreshed by this listener; the handler gets hostActivity and the application context taken from
 * context.
 */
package com.priverix.feature.profile;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priverix.data.provider.FriendActionHandler;
import com.priverix.data.provider.ResultCallback;

class ProfileUnfriendListener implements View.OnClickListener {

	final ProfilePopupActivity activity;
	final Activity hostActivity;
	final Context context;

	ProfileUnfriendListener(ProfilePopupActivity activity, Activity host, Context context) {
		this.activity = activity;
		this.hostActivity = host;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		new FriendActionHandler(hostActivity, context.getApplicationContext())
			.unblockFriend(activity.userId , (ResultCallback)null);
	}
}
