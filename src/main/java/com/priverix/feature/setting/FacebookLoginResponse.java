/*
 * Handles the server reply to the Facebook disconnect request. On an OK status it clears the
 * stored Facebook profile and shows the unsynced state; otherwise it shows an error toast.
 */
package com.priverix.feature.setting;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

// response for the facebook request in the setting screen
class FacebookLoginResponse extends HashtableCallback {
	final FacebookLoginHandler handler;

	FacebookLoginResponse(FacebookLoginHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(Hashtable result) {
		if (ApiClient.isStatusOk((Map) result)) {
			FacebookPrefs.clearProfile(handler.facebook.context);
			handler.facebook.showUnsyncedState();
		} else {
			UiHelper.showToast(handler.facebook.getResources()
					.getString(R.string.reg_facebook_login_error));
		}
		// Runs after both branches, so the disconnecting progress dialog closes whether the
		// request succeeded or not.
		handler.facebook.progressDialog.dismissProgress();
	}
}
