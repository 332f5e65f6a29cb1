/*
 * Handles the server reply to an email change: on success it stores the returned address, shows a
 * confirmation toast and broadcasts an "email_change" intent; on failure it shows the server's
 * response message.
 */
package com.priverix.base;

import android.content.Intent;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class EmailChangeCallback extends HashtableCallback {
	final EntranceActivity activity;
	
	EmailChangeCallback(EntranceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onResult(Hashtable result) {
		// A null result is ignored silently, with no toast and no broadcast.
		if (result != null) {
			if (ApiClient.isStatusOk(result)) {
				UserPrefs.setEmail(activity.getApplicationContext(), (String) result.get("email"));
				UiHelper.showToast(activity.getString(R.string.setting_email_complete));

				// メール変更のブロードキャスト処理
				Intent intent = new Intent("email_change");
				activity.sendBroadcast(intent);
			} else {
				UiHelper.showToast((String) result.get("response_message"));
			}
		}
	}
}
