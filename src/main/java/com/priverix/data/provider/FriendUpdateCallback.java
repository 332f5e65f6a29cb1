/*
 * Completes a friend_type_upd request. On an OK status it syncs any returned entry, saves the new
 * friend type locally and calls onSuccess; on other statuses it calls onError. In every case it
 * then dismisses the handler's progress.
 */
package com.priverix.data.provider;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

class FriendUpdateCallback extends HashtableCallback {
	final FriendActionHandler owner;
	final ResultCallback callback;
	final Map map;
	final String userId;
	final FriendType friendType;

	FriendUpdateCallback(FriendActionHandler owner, ResultCallback callback, Map map, String userId, FriendType friendType) {
		this.owner = owner;
		this.callback = callback;
		this.map = map;
		this.userId = userId;
		this.friendType = friendType;
	}

	@Override
	public void onResult(Hashtable result) {
		if (callback != null) {
			// onStart is called as soon as a reply arrives, before onSuccess or onError.
			callback.onStart();
		}
		// A null result gets onStart but neither onSuccess nor onError.
		if (result != null) {
			if (ApiClient.isStatusOk((Map) result)) {
				if (result.containsKey("entry")) {
					FriendQuery.syncEntryIfOwner(owner.context, (String) result.get("entry"), this.map);
				}
				ContactStore.saveFriendType(owner.context, this.userId, this.friendType);

				if (callback != null) {
					callback.onSuccess();

				}

			}
			else {
				if (callback != null) {
					callback.onError();

				}

			}
		}
		if (owner.activity != null) {
			owner.progressHelper.dismissProgress();

		}

	}
}
