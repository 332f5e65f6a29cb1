/*
 * Handles the result of a visibility change. After an OK response, and only when the requested
 * status was PUBLIC, it requests the album again with arguments 0 and 2. Other statuses and failed
 * responses do nothing.
 */
package com.priverix.feature.profile;

import android.content.Context;

import com.priverix.feature.media.PublicStatus;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

class ProfileVisibilityResponseHandler
	extends ApiRequest {

	final ProfileActivity	activity;
	final PublicStatus	visibility;

	ProfileVisibilityResponseHandler(final ProfileActivity activity, final Context context,
		final PublicStatus visibility)
	{
		super(context);
		this.activity = activity;
		this.visibility = visibility;
	}

	@Override
	public void process(final Map result)
	{
		if (ApiClient.isStatusOk(result))
		{
			if (this.visibility == PublicStatus.PUBLIC)
			{
				this.activity.requestAlbum(0, 2);
			}
		}
	}

}
