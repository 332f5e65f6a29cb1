/*
 * Opens url on click, in an in-app web view when the item's open_type is webview and in the
 * browser when it is browser; any other value does nothing.
 */
package com.priverix.feature.invite;

import android.view.View;

import com.priverix.common.util.Navigator;

import java.util.Map;

class LinkOpenClickListener implements View.OnClickListener {
	final InviteActivity activity;
	final Map item;
	final String url;

	LinkOpenClickListener(InviteActivity inviteActivity, Map itemMap,
			String typeUrl) {
		activity = inviteActivity;
		item = itemMap;
		url = typeUrl;
	}

	@Override
	public void onClick(View v) {
		// item must hold a String open_type, because it is cast and compared without a null check.
		if (((String) item.get("open_type")).equals("webview")) {
			Navigator.openInWebView(
					activity.getApplicationContext(), url);
		} else if (((String) item.get("open_type")).equals("browser")) {
			Navigator.openInBrowser(activity.getApplicationContext(),
					url);
		}
	}
}
