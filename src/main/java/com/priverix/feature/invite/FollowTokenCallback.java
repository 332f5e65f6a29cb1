/*
 * Handles the reply to a user_by_follow_token lookup from QrCodeReaderFragment. On failure it
 * restarts the camera preview at once so scanning goes on. On success it stores the user in
 * ContactStore and opens ProfilePopupActivity with the user id, the follow token and the
 * from_qr_code_reader marker.
 */
package com.priverix.feature.invite;

import android.content.Intent;
import android.os.Handler;

import com.priverix.MyApplication;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.profile.ProfilePopupActivity;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class FollowTokenCallback extends HashtableCallback {
	final QrCodeReaderFragment fragment;

	FollowTokenCallback(QrCodeReaderFragment qrCodeReaderFragment,
			Handler handler) {
		super(handler);
		this.fragment = qrCodeReaderFragment;
	}

	@Override
	public void onResult(Hashtable response) {
		// The progress dialog shown by requestProfile is dismissed first on both paths.
		fragment.uiHelper.dismissProgress();
		if (!ApiClient.isStatusOk(response)) {
			fragment.restartPreviewDelayed(0);
			return;
		}
		ContactStore.insertUser(MyApplication.getInstance(), response);
		Intent intent = new Intent(MyApplication.getInstance(),
				ProfilePopupActivity.class);
		intent.putExtra("user_id",
				(String) response.get("user_id"));
		intent.putExtra("from", "from_qr_code_reader");
		intent.putExtra("follow_token",
				(String) response.get("follow_token"));
		fragment.hostActivity.startActivity(intent);
	}
}
