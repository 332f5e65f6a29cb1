/*
 * Handles the profile submission reply. On success it stores the user, records install tracking
 * for supported countries and confirms the view. On failure it hides progress and re-enables the
 * submit button.
 */
package com.priverix.feature.tutorial;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.tracking.TrackingManager;

import java.util.Hashtable;
import java.util.Map;

class ProfileSubmitCallback extends HashtableCallback {
    final ProfileSubmitClickListener submitListener;

    ProfileSubmitCallback(ProfileSubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onResult(Hashtable table) {
        Hashtable<String, String> result = table;
        if (ApiClient.isStatusOk(result)) {
            // When the server returns a user JSON string, it is parsed and inserted into the
            // contact store. Otherwise the view's saveProfile is used instead.
            if (result.get("user") != null) {
                String userJson = result.get("user");
                ApiClient api2 = ApiClient.getInstance(submitListener.profileView.appContext
                );
                Map<String, String> map = api2.parseJsonMap(userJson);
                ContactStore.insertUser(submitListener.activity
                                .getApplicationContext(), map
                );
            } else {
                submitListener.profileView.saveProfile();
            }

            String country = UserPrefs.getCountry(
                    submitListener.profileView.getContext());

            // Install tracking is marked only when the user's saved country is one the tracking
            // manager supports.
            if (TrackingManager.getInstance().isCountrySupported(country)) {
                TrackingManager.getInstance().setInstallTracked(
                        submitListener.profileView.getContext(), true);
            }
            submitListener.profileView.onConfirm();
        } else {
            submitListener.profileView.hideProgress();
            submitListener.profileView.pending = true;
        }
    }
}
