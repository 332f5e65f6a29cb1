/*
 * Handles one page of the private album API response: on success the photos are added to the album
 * activity and the list is refreshed; on failure the footer switches to its retry state.
 */
package com.priverix.feature.profile;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

class PrivateAlbumResponseHandler extends ApiRequest {

	final ProfilePrivateAlbumActivity activity;
	
	PrivateAlbumResponseHandler(ProfilePrivateAlbumActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void process(Map response) {
		if(ApiClient.isStatusOk(response)) {
			try {
				// addPhotosFromJson returns how many photos this page added; a full page is 9, so
				// 9 keeps the footer, while 4 removes it and marks all pages loaded.
				int count = activity.addPhotosFromJson(response);
				// fewer items than a full page: no more pages to load
				if(count < 9) {
					activity.albumList.removeFooterView(activity.footer);
					activity.allPagesLoaded = true;
					activity.footer = null;
				}
				activity.adapter.notifyDataSetChanged();
				activity.updateEmptyView();
				// loading is reset on both branches, after the list and empty view have been
				// updated.
				activity.loading = false;
			} catch (JSONException e) {
				// A malformed response ends in an unchecked exception instead of reaching the
				// retry footer.
				throw new RuntimeException(e);
			}
		} else {
			activity.footer.showRetry();
			activity.loading = false;
		}
	}
}
