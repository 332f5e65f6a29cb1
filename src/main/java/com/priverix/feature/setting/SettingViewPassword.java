/*
 * Validates a new password for the password screen. The apply button's listener receives this
 * view, and validatePassword either returns true or returns false with errorMessage set to a
 * localized message.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingViewPassword extends SettingViewBase {

	private static int minLength = 6;
	private static int maxLength = 30;
	/**
	 * Matches any character outside ASCII letters, digits, the yen sign, dot, underscore and
	 * hyphen; a single such character rejects the password.
	 */
	private static Pattern invalidCharPattern = Pattern.compile("[^a-zA-Z0-9¥._-]");
	private static Pattern letterPattern = Pattern.compile("[a-zA-Z]");
	private static Pattern digitPattern = Pattern.compile("[0-9]");
	String errorMessage;

	public SettingViewPassword(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttach(){
		super.onAttach();

		// title
		TextView actionBarTitle = (TextView)findViewById(R.id.action_bar_title);
		actionBarTitle.setText(getResources().getString(R.string.setting_account_password));

		// content
		((Button)findViewById(R.id.setting_password_apply)).setOnClickListener(new PasswordChangeClickListener(this));
	}

	// パスワードを検証して結果を返す。
	// 成功の場合にはtrueを返し、失敗の場合にはfalseを返して
	// エラーメッセージをインスタンス変数に格納する。
	final boolean validatePassword(String pw) {
		Resources r = getResources();
		// Checks run in a fixed order and stop at the first failure: length 6..30 in chars, then
		// allowed characters, then at least one letter and one digit. For example, "abcdef" passes
		// the first three checks but has no digit, so it fails as poor, while "abc 12" fails
		// earlier on the space.
		if (pw.length() < minLength) {
			errorMessage = r.getString(R.string.setting_password_too_few);
			return false;
		}
		if (pw.length() > maxLength) {
			errorMessage = r.getString(R.string.setting_password_too_long);
			return false;
		}
		Matcher m = invalidCharPattern.matcher(pw);
		if (m.find()) {
			errorMessage = r.getString(R.string.setting_password_invalid_chars);
			return false;
		}
		m = letterPattern.matcher(pw);
		if (!m.find()) {
			errorMessage = r.getString(R.string.setting_password_poor);
			return false;
		}
		m = digitPattern.matcher(pw);
		if (!m.find()) {
			errorMessage = r.getString(R.string.setting_password_poor);
			return false;
		}

		// errorMessage is not reset on success, so it may still hold an earlier failure's text. pw
		// must not be null, since length() is called on it first.
		return true;
	}

}
