/*
 * Handles the login reply: it re-allows taps, and on success saves the user info and the installed
 * version code, registers the user id in the contact store and for GCM, then continues to Facebook
 * login or sign-up as chosen at construction.
 */
package com.priverix.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;
import com.priverix.system.gcm.GcmHelper;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

class UserLoginCallback extends HashtableCallback {
	final EntranceActivity activity;
	final boolean goToMain;
	
	UserLoginCallback(EntranceActivity activity, boolean goToMain) {
		this.activity = activity;
		this.goToMain = goToMain;
	}
	
	@Override
	public void process(Map result) {
		super.process(result);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onResult(Hashtable result) {
		// Taps are re-allowed before the status check, so they return on failure as well as on
		// success.
		activity.tapAllowed = true;
		if (ApiClient.isStatusOk(result)) {
			UserPrefs.saveUserInfo(activity.getApplicationContext(), result);
			try {
				PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				UserPrefs.setVersionCodeOnEntry(activity.getApplicationContext(), packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				// Looking up the app's own package is not expected to fail; if it does, the error
				// is rethrown unchecked.
				throw new RuntimeException(e);
			}
			UiHelper.reportMessage("User ID: " + UserPrefs.getUserId(activity.getApplicationContext()));
			
			// ユーザーをコンタクトレコードに登録
			Map<String, Object> user = new HashMap<String, Object>();
			user.put("user_id", result.get("user_id"));
			ContactStore.insertUser(activity.getApplicationContext(), user);
			
			//GCM 登録
			GcmHelper.registerGcm(activity.getApplicationContext());
			if (goToMain) {
				activity.startFacebookLogin();
			} else {
				activity.openSignUp();
			}
		}
	}
}
