/*
 * Handles the campaign reply for InviteActivity: a failed status or a missing or empty url clears
 * the campaign info, and a reply with a url is stored in dataManager before the campaign banner is
 * shown.
 */
package com.priverix.feature.invite;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

class InviteLinkCallback extends HashtableCallback {
	final InviteActivity activity;

	InviteLinkCallback(InviteActivity inviteActivity) {
		activity = inviteActivity;
	}

	@Override
	public void onResult(Hashtable response) {
		String url = (String) response.get("url");
		if (!ApiClient.isStatusOk(response) || url == null || url.length() <= 0) {
			activity.dataManager.setCampaignInfo((Map) null);
			return;
		}
		activity.dataManager.setCampaignInfo(response);
		activity.showCampaignBanner();
	}
}
