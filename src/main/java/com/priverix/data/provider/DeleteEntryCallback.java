/*
 * Handles the server reply to an entry-deletion request. On an OK status it deletes the local user
 * row with the matching entry_id; otherwise it toasts the server's response_message. After either
 * branch it hides the progress that deleteEntry showed.
 */
package com.priverix.data.provider;

import android.content.ContentResolver;

import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

class DeleteEntryCallback extends HashtableCallback {

	private final FriendActionHandler owner;
	private final String entryId;

	DeleteEntryCallback(FriendActionHandler owner, String entryId) {
		this.owner = owner;
		this.entryId = entryId;
	}

	@Override
	public void onResult(Hashtable result) {

		if (result != null) {
			if (ApiClient.isStatusOk((Map) result)) {
				ContentResolver resolver = owner.context.getContentResolver();

				String selection = "entry_id = ? ";
				String[] args = {
						entryId
				};

				// The local row is removed only after the server confirms, so a rejected request
				// leaves it in place.
				resolver.delete(UserContract.userUri, selection, args);
			}
			else {
				String responseMessage = (String) result.get("response_message");
				UiHelper.showToast(responseMessage);
			}
		}

		// Runs even for a null result, so a failed call still dismisses the progress, which was
		// shown only when an Activity existed.
		if (owner.activity != null) {
			owner.progressHelper.dismissProgress();
		}
	}
}
