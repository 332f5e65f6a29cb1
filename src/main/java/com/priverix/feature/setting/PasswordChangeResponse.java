/*
 * Handles the password change reply. It re-enables the button first; on an OK status it hides the
 * keyboard, saves the new login hash and connect key, shows a confirmation toast and pops the
 * view. Otherwise it shows the server's message.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

// response for password change
class PasswordChangeResponse extends HashtableCallback {
	final PasswordChangeClickListener parent;
	final View view;

	PasswordChangeResponse(PasswordChangeClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void onResult(Hashtable result) {
		// Set before the status check, so a failed request also lets the user try again.
		parent.passwordView.syncEnabled = true;
		if (ApiClient.isStatusOk((Map) result)) {
			InputMethodManager imm = (InputMethodManager) parent.passwordView.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			// The stored login hash and connect key are replaced by the values in this reply.
			UserPrefs.setLoginHash(parent.passwordView.context,
					(String) result.get("login_hash"));
			UserPrefs.setConnectKey(parent.passwordView.context,
					(String) result.get("connect_key"));
			UiHelper.showToast(parent.passwordView.getResources().getString(
					R.string.setting_password_edit_done));
			parent.passwordView.activity.popView();
		} else {
			// On failure the toast shows the reply's response_message entry.
			UiHelper.showToast((String) result.get("response_message"));
		}
	}
}
