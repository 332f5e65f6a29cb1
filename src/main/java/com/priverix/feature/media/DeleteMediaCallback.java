/*
 * Handles the delete-media API reply for MediaDetailActivity. Only an OK status makes the activity
 * return RESULT_OK with "deleted" set to true and its media id, then finish.
 */
package com.priverix.feature.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

class DeleteMediaCallback extends ApiRequest {

	final MediaDetailActivity activity;
	final Dialog dialog;

	DeleteMediaCallback(MediaDetailActivity activity, Context context, Dialog dialog) {
		super(context);
		this.activity = activity;
		this.dialog = dialog;
	}

	/** {@inheritDoc} */
	@Override
	public void process(Map response) {
		// Dismissed before the status check so a failed request also closes the dialog.
		dialog.dismiss();
		activity.progressDialog = null;
		if (ApiClient.isStatusOk(response)) {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("deleted", true).putExtra("media_id", activity.mediaId));
			activity.finish();
		}
	}
}
