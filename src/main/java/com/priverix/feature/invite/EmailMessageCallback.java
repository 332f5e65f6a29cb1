/*
 * Receives the server reply to an email invite_create_message request, caches its subject and
 * message in InviteHelper.inviteStore, and opens the email composer for the recipient and
 * attachments kept from the request.
 */
package com.priverix.feature.invite;

import android.app.Activity;

import com.priverix.common.util.Navigator;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

final class EmailMessageCallback extends HashtableCallback {
	final UiHelper progressHelper;
	final String messageType;
	final Activity activity;
	final String recipient;
	final String[] addresses;

	EmailMessageCallback(UiHelper ui, String type, Activity activity,
			String to, String[] attach) {
		progressHelper = ui;
		this.messageType = type;
		this.activity = activity;
		this.recipient = to;
		this.addresses = attach;
	}

	@Override
	public void onResult(Hashtable response) {
		// The progress dialog is closed before the status check, so it also goes away on failure;
		// a failed reply sends nothing.
		progressHelper.dismissProgress();
		if (!ApiClient.isStatusOk(response)) {
			return;
		}

		// Storing both subject and message lets a later sendInviteMessage for the same type mail
		// at once without a request.
		InviteHelper.inviteStore.setCurrentTag((String) response
				.get("subject"));
		InviteHelper.inviteStore.putString(messageType,
				(String) response.get("message"));
		Navigator.sendEmail(activity, recipient, addresses,
				(String) response.get("subject"),
				(String) response.get("message"));
	}
}
