/*
 * Handles the first reply of an update on the detail screen. When the viewer owns the media, this
 * reply's status is ignored and a caption update with filePath follows. Otherwise an OK status
 * reloads the media through the open dialog, and a failure closes it.
 */
package com.priverix.feature.media;

import android.app.Dialog;
import android.content.Context;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

class DeleteRetryCallback extends ApiRequest {

	final MediaDetailActivity activity;
	final String filePath;
	final Dialog dialog;

	DeleteRetryCallback(MediaDetailActivity activity, Context context, String filePath, Dialog dialog) {
		super(context);
		this.activity = activity;
		this.filePath = filePath;
		this.dialog = dialog;
	}

	/** {@inheritDoc} */
	@Override
	public void process(Map response) {
		// 所有者が自分の場合は続けて更新する
		if (activity.userId.equals(UserPrefs.getUserId(activity.self))) {
			// The dialog stays open here; DeleteFallbackCallback later closes it or hands it to
			// loadMedia.
			MediaApi.getInstance().updateCaption(activity.self, activity.mediaId, filePath, new DeleteFallbackCallback(this, activity.self));
		} else if (ApiClient.isStatusOk(response)) {
			activity.loadMedia(dialog);
		} else {
			dialog.dismiss();
			activity.progressDialog = null;
		}
	}
}
