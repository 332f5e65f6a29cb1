/*
 * API request whose process method ignores every response, whether OK or not. The activity
 * reference is stored but never read here.
 */
package com.priverix.feature.profile;

import android.content.Context;

import com.priverix.system.api.ApiRequest;

import java.util.Map;

class ProfileEmptyResponseHandler
	extends ApiRequest {

	final ProfileActivity	activity;

	ProfileEmptyResponseHandler(final ProfileActivity activity, final Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void process(final Map result)
	{}

}
