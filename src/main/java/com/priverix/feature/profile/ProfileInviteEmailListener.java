/*
 * Opens the invite share dialog for one user through the popup's activity field, passing the user
 * id and name with the fixed strings "profile_popup" and "email".
 */
package com.priverix.feature.profile;

import android.view.View;

import com.priverix.feature.invite.InviteHelper;

class ProfileInviteEmailListener implements View.OnClickListener {

	final String userId;
	final String userName;
	final ProfilePopupActivity activity;

	ProfileInviteEmailListener(ProfilePopupActivity activity , String userId , String userName) {
		this.activity = activity;
		this.userId = userId;
		this.userName = userName;
	}

	@Override
	public void onClick(View v) {
		InviteHelper.showShareDialog(activity.activity, userId, userName, "profile_popup", "email");
	}
}
