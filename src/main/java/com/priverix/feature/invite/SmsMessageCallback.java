/*
 * Handles the reply to an SMS invite_create_message request: after the progress dialog closes, a
 * good reply's message is cached under sms in InviteHelper.inviteStore and sent to the stored
 * recipient through Navigator.sendSms, and a failed reply sends nothing.
 */
package com.priverix.feature.invite;

import android.app.Activity;

import com.priverix.common.util.Navigator;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

final class SmsMessageCallback extends HashtableCallback {
	final UiHelper progressHelper;
	final Activity activity;
	final String recipient;

	SmsMessageCallback(UiHelper ui, Activity activity, String to) {
		progressHelper = ui;
		this.activity = activity;
		this.recipient = to;
	}

	@Override
	public void onResult(Hashtable response) {
		progressHelper.dismissProgress();
		if (!ApiClient.isStatusOk(response)) {
			return;
		}

		InviteHelper.inviteStore.putString("sms",
				(String) response.get("message"));
		String message = InviteHelper.inviteStore.getString("sms");
		Navigator.sendSms(activity, recipient, message);
	}
}
