/*
 * Handles the profile upload reply: on success it disables the upload queue, saves the returned
 * profile, downloads the "pic" image to a local path and opens sign-up; on failure it shows the
 * server's message.
 */
package com.priverix.base;

import android.app.Dialog;

import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class ProfilePicCallback extends HashtableCallback {
	final EntranceActivity activity;
	final Dialog dialog;
	
	ProfilePicCallback(EntranceActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Hashtable result) {
		if (result != null) {
			if (ApiClient.isStatusOk(result)) {
				FacebookPrefs.setUploadQueueEnabled(activity.getApplicationContext(), false);
				FacebookPrefs.saveProfile(activity.getApplicationContext(), result);
				String pic = FacebookPrefs.getProfileValue(activity.getApplicationContext(), "pic");
				final String localPath = activity.facebookLogin.downloadProfileImage(pic);
				// The stored picture is only replaced when the download returned a path.
				if (localPath != null) {
					FacebookPrefs.setPicture(activity.getApplicationContext(), localPath);
				}
				activity.openSignUp();
			} else {
				UiHelper.showToast((String) result.get("response_message"));
			}
		}
		// The dialog is dismissed on the UI thread for every outcome, including a null result.
		activity.runOnUiThread(new DismissDialogRunnable(this));
	}
}
