/*
 * Handles the reply to an invite_create_message request for an app share, stores the message under
 * messageType in InviteHelper.inviteStore and shares it through Navigator.shareToApp.
 */
package com.priverix.feature.invite;

import android.app.Activity;

import com.priverix.common.util.Navigator;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

final class ShareMessageCallback extends HashtableCallback {
	final UiHelper progressHelper;
	final String messageType;
	final Activity activity;

	ShareMessageCallback(UiHelper ui, String type, Activity activity) {
		progressHelper = ui;
		messageType = type;
		this.activity = activity;
	}

	@Override
	public void onResult(Hashtable response) {
		progressHelper.dismissProgress();
		if (!ApiClient.isStatusOk(response)) {
			return;
		}

		// For kakao only, a non-empty url is appended with no separator: message "Join " and url
		// "u" store "Join u". Other types store the message alone.
		if (response.get("url") != null
				&& ((String) response.get("url")).length() > 0
				&& messageType.equals("kakao")) {
			InviteHelper.inviteStore.putString(
					messageType,
					(String) response.get("message")
							+ (String) response.get("url"));
		} else {
			InviteHelper.inviteStore.putString(messageType,
					(String) response.get("message"));
		}

		// Reading back from the store shares exactly the text that later sendInviteByType calls
		// will reuse.
		String message = InviteHelper.inviteStore.getString(messageType);
		Navigator.shareToApp(activity, messageType, message);
	}
}
