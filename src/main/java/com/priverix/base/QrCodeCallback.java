/*
 * Handles the user lookup after a QR code scan: on success it stores the user, points the
 * activity's intent at the profile popup with a bundle of the query parameters plus user_id and
 * source, then lets the activity handle the next intent.
 */
package com.priverix.base;

import android.os.Bundle;
import android.os.Handler;

import com.priverix.MyApplication;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.profile.ProfilePopupActivity;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Set;

class QrCodeCallback extends HashtableCallback {
	final EntranceActivity activity;
	
	QrCodeCallback(EntranceActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onResult(Hashtable result) {
		if (ApiClient.isStatusOk(result)) {
			ContactStore.insertUser(MyApplication.getInstance(), result);
			activity.getIntent().putExtra("next_class", ProfilePopupActivity.class);
			Bundle bundle = new Bundle();
			// Query parameters are copied first, so a "user_id" or "from" key among them is
			// overwritten by the values put after the loop.
			for (String key : (Set<String>) activity.queryParams.keySet()) {
				bundle.putString(key, (String) activity.queryParams.get(key));
			}
			bundle.putString("user_id", (String) result.get("user_id"));
			bundle.putString("from", "from_qr_code_reader");
			activity.getIntent().putExtra("next_bundle", bundle);
			activity.handleNextIntent();
		}
	}
}
