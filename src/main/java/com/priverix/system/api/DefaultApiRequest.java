package com.priverix.system.api;

import android.content.Context;

import java.util.Map;

/**
 * Hands each login response to OnlineManager.handleResponse on the main thread.
 */
final class DefaultApiRequest extends ApiRequest {

	DefaultApiRequest(Context context) {
		super(context);
	}

	@Override
	public void process(final Map data) {
		OnlineManager.handleResponse(data);
	}

}
