/*
 * Handles the caption-update reply that DeleteRetryCallback chains for the owner, reusing that
 * parent's dialog. On an OK status it reloads the media through the same dialog; otherwise it
 * closes the dialog.
 */
package com.priverix.feature.media;

import android.content.Context;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

class DeleteFallbackCallback extends ApiRequest {

	final DeleteRetryCallback parent;

	DeleteFallbackCallback(DeleteRetryCallback parent, Context context) {
		super(context);
		this.parent = parent;
	}

	/** {@inheritDoc} */
	@Override
	public void process(Map response) {
		if (ApiClient.isStatusOk(response)) {
			parent.activity.loadMedia(parent.dialog);
		} else {
			parent.dialog.dismiss();
			// Cleared together with the dismiss so the activity keeps no reference to the closed
			// dialog.
			parent.activity.progressDialog = null;
		}

	}
}
