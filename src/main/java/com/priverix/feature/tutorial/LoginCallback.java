/*
 * Processes the login reply. On success it stores the user's profile, phone and email, inserts the
 * user as a contact, applies server settings, registers for push messages and asks the view to log
 * in. On failure it shows the server's message.
 */
package com.priverix.feature.tutorial;

import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.FriendType;
import com.priverix.feature.setting.SettingsRequests;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;
import com.priverix.system.gcm.GcmHelper;

import java.util.Hashtable;

class LoginCallback extends HashtableCallback {
    final LoginDialogPositiveListener listener;

    LoginCallback(LoginDialogPositiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Hashtable table) {
        Hashtable<String, String> result = table;
        listener.listener.loginView.progressHelper.dismissProgress();
        // Re-enables the login button before anything else, so a later tap works whether this
        // reply succeeds, fails or is null.
        listener.listener.loginView.pending = true;
        if (result == null) {
            return;
        }

        if (ApiClient.isStatusOk(result)) {
            UserPrefs.saveUserInfo(listener.listener.loginView.appContext,
                    result);

            UserPrefs.setTel(listener.listener.loginView.appContext,
                    result.get("tel"));
            UserPrefs.setEmail(listener.listener.loginView.appContext,
                    result.get("email"));

            UserPrefs.clearVersionCodeOnEntry(
                    listener.listener.loginView.appContext);

            // Adds the friend type to the reply map itself, so the map passed to insertUser
            // carries it alongside the server fields.
            result.put("friend_type", FriendType.ORIGINAL.getValueString());
            ContactStore.insertUser(listener.listener.loginView.appContext,
                    result);

            String attributes = result.get("attributes");
            if (attributes != null) {
                listener.listener.loginView.applyServerSettings(attributes);
            } else {
                // Without server attributes, the birthday show status is set to 2 instead.
                SettingsRequests.setBirthdayShowStatus(
                        listener.listener.loginView.appContext, 2);
            }

            GcmHelper.registerGcm(listener.listener.loginView.appContext);
            listener.listener.loginView.requestLogin();
        } else {
            UiHelper.showToast(result.get("response_message"));
            listener.listener.loginView.progressHelper.dismissProgress();
        }
    }
}
