/*
 * Request whose process ignores the response, so only ApiRequestTask's code checks and toast
 * handling take effect.
 */
package com.priverix.system.api;

import android.content.Context;

import java.util.Map;

class NoOpApiRequest extends ApiRequest {

	public NoOpApiRequest(Context context) {
		super(context);
	}

	@Override
	public void process(final Map data) {
	}

}
