/*
 * Handles the reply to an invite_create_facebook_feed request: a good reply is saved whole as the
 * session map in InviteHelper.inviteStore and then shared through Navigator.shareFeed with the
 * com.a.a.e object given at construction.
 */
package com.priverix.feature.invite;

import android.app.Activity;

import com.priverix.common.util.Navigator;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

final class FacebookFeedCallback extends HashtableCallback {
	final UiHelper progressHelper;
	final Activity activity;
	final com.a.a.e shareContent;

	FacebookFeedCallback(UiHelper ui, Activity activity,
			com.a.a.e shareFb) {
		progressHelper = ui;
		this.activity = activity;
		this.shareContent = shareFb;
	}

	@Override
	public void onResult(Hashtable response) {
		progressHelper.dismissProgress();
		if (!ApiClient.isStatusOk(response)) {
			return;
		}

		InviteHelper.inviteStore.setSessionMap(response);
		// The share is skipped when the activity is already finishing, because the reply can
		// arrive late; the map stays cached for the next shareToFacebook.
		if (!activity.isFinishing()) {
			Navigator.shareFeed(activity, shareContent,
					InviteHelper.inviteStore.getSessionMap());
		}
	}
}
