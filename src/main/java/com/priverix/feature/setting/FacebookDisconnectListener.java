/*
 * Dialog button handler for disconnecting Facebook. It shows a progress dialog with the
 * disconnecting text, then puts a new SocialLogin helper on the settings view and calls
 * authenticate on it. The button index is not checked, so any button this is attached to triggers
 * the same steps.
 */
package com.priverix.feature.setting;

import android.content.DialogInterface;

import com.priverix.R;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.login.SocialLogin;

//basic dialog button click listener
class FacebookDisconnectListener implements DialogInterface.OnClickListener {
	final FacebookDisconnectClickListener owner;
	
	FacebookDisconnectListener(FacebookDisconnectClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//show progress and disconnect the facebook account
		owner.settingView.progressDialog.showProgress(owner.settingView.getResources().getString(R.string.setting_facebook_disconnecting), owner.settingView.activity);
		// A new helper replaces any earlier one on the settings view before authenticate runs.
		owner.settingView.facebookHelper = new SocialLogin(owner.settingView.activity, owner.settingView.facebookSession, MediaStorage.userFields);
		owner.settingView.facebookHelper.authenticate();
	}
}
