/*
 * Handles the response to saving profile fields. On a good status it stores the user record,
 * either parsed from the returned "user" JSON string or rebuilt locally, then closes the edit
 * screen with RESULT_OK; the progress dialog is dismissed in both outcomes.
 */
package com.priverix.feature.profile;

import android.app.Activity;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

/**
 * プロフィール編集の保存時の処理
 */

class ProfileInfoSaveCallback extends HashtableCallback {

    final ProfileEditActivity activity;
    final Hashtable userFields;

    ProfileInfoSaveCallback(final ProfileEditActivity activity, final Hashtable userFields) {
        this.activity = activity;
        this.userFields = userFields;
    }

    @Override
    public void onResult(Hashtable result) {
        if (ApiClient.isStatusOk(result)) {
            if (result.get("user") != null) {
                String userResult = (String) result.get("user");
                Map userMap = ApiClient.getInstance(activity.getApplicationContext()).parseJsonMap(userResult);
                ContactStore.insertUser(activity.getApplicationContext(), userMap);

            } else {
                // Hashtable rejects null values, so any name field missing from its source throws
                // NullPointerException here.
                Hashtable hashtable = new Hashtable();
                // In a Japanese locale every name field comes from the submitted userFields;
                // otherwise only the roma names do, and the name and kana fields are copied from
                // the stored record of the current user.
                if (CommonUtils.isJapanese()){
                    hashtable.put("user_id", UserPrefs.getUserId(activity.getApplicationContext()));
                    hashtable.put("family_name", userFields.get("family_name"));
                    hashtable.put("first_name", userFields.get("first_name"));
                    hashtable.put("family_kana", userFields.get("family_kana"));
                    hashtable.put("first_kana", userFields.get("first_kana"));
                    hashtable.put("family_roma", userFields.get("family_roma"));
                    hashtable.put("first_roma", userFields.get("first_roma"));
                } else {
                    hashtable.put("user_id", UserPrefs.getUserId(activity.getApplicationContext()));
                    // findUserById must find the current user, because its map is read without a
                    // null check.
                    Map map = ContactStore.findUserById(activity.getApplicationContext(), UserPrefs.getUserId(activity.getApplicationContext()));
                    hashtable.put("family_name", map.get("family_name"));
                    hashtable.put("first_name", map.get("first_name"));
                    hashtable.put("family_kana", map.get("family_kana"));
                    hashtable.put("first_kana", map.get("first_kana"));
                    hashtable.put("family_roma", userFields.get("family_roma"));
                    hashtable.put("first_roma", userFields.get("first_roma"));
                }

                ContactStore.insertUser(activity.getApplicationContext(), hashtable);
            }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
        }
        // Runs on failure too, so the dialog always closes; the screen stays open whenever the
        // status is not OK.
        activity.dialogHelper.dismissProgress();
    }
}
