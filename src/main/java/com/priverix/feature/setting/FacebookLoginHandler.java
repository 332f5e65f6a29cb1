/*
 * Lifecycle listener that does nothing on start. On finish, it builds a Facebook disconnect
 * request and sends it with credentials, and FacebookLoginResponse handles the reply.
 */
package com.priverix.feature.setting;

import com.priverix.data.provider.RequestBuilder;
import com.priverix.feature.login.LifecycleListener;
import com.priverix.system.api.ApiClient;

import java.util.Hashtable;

// sends the facebook disconnect request when the session work finishes
class FacebookLoginHandler implements LifecycleListener {
	final SettingViewFacebook facebook;

	FacebookLoginHandler(SettingViewFacebook facebook) {
		this.facebook = facebook;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
		Hashtable hash = RequestBuilder.buildFbDisconnectRequest(facebook.context);
		// The response gets this handler so it can reach the settings view to update its state and
		// close the progress dialog.
		ApiClient.getInstance(facebook.context).sendWithCredentials(hash, new FacebookLoginResponse(this));
	}
}
