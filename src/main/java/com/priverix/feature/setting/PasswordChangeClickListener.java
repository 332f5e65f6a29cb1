/*
 * Password change button handler. It checks the two password fields and shows a toast for the
 * first problem found; otherwise it sends the new password, with PasswordChangeResponse handling
 * the reply. The view's syncEnabled flag blocks repeat clicks while a request is pending.
 */
package com.priverix.feature.setting;

import android.view.View;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;

// user change his password
class PasswordChangeClickListener implements View.OnClickListener {
	final SettingViewPassword passwordView;

	PasswordChangeClickListener(SettingViewPassword password) {
		this.passwordView = password;
	}

	@Override
	public void onClick(View v) {
		// A click while the flag is false does nothing, so only one request is sent at a time.
		if (passwordView.syncEnabled) {
			// Cleared before the checks. Each failing branch sets it back, and on a send
			// PasswordChangeResponse restores it when the reply comes.
			passwordView.syncEnabled = false;
			TextView password1 = (TextView) passwordView
					.findViewById(R.id.setting_password1);
			TextView password2 = (TextView) passwordView
					.findViewById(R.id.setting_password2);
			String pass1 = password1.getText().toString();
			String pass2 = password2.getText().toString();

			// Checks run in this order: first field empty, second field empty, fields differ, then
			// validatePassword, whose toast text is the view's errorMessage.
			if (CommonUtils.isEmpty(pass1)) {
				UiHelper.showToast(passwordView.getResources()
						.getString(R.string.setting_password_blank_first));
				passwordView.syncEnabled = true;
			} else if (CommonUtils.isEmpty(pass2)) {
				UiHelper.showToast(passwordView.getResources()
						.getString(R.string.setting_password_blank_second));
				passwordView.syncEnabled = true;
			} else if (!pass1.equals(pass2)) {
				UiHelper.showToast(passwordView.getResources().getString(
						R.string.setting_password_not_same));
				passwordView.syncEnabled = true;
			} else if (!passwordView.validatePassword(pass1)) {
				UiHelper.showToast(passwordView.errorMessage);
				passwordView.syncEnabled = true;
			} else {
				// The clicked view is passed along so the response can use its window token to
				// close the keyboard.
				SettingsRequests.setPassword(passwordView.context, new PasswordChangeResponse(this, v), pass1);
			}
		}
	}
}
