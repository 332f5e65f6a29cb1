/*
 * Handles the profile API response after a Facebook connect. It closes the progress dialog and, on
 * success, saves the profile and downloads its picture. It then opens profile editing and shows
 * the synced state.
 */
package com.priverix.feature.setting;

import java.util.Hashtable;

import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

class FacebookResponseHandler extends HashtableCallback
{
    final SettingViewFacebook settingView;

    FacebookResponseHandler(SettingViewFacebook settingView)
    {
        this.settingView = settingView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Hashtable result)
    {
        // The dialog is dismissed before the status check, so it also closes on failure.
        settingView.progressDialog.dismissProgress();
        // A non-OK status stops here and leaves the prefs and views unchanged.
        if (! ApiClient.isStatusOk(result)) return;

        FacebookPrefs.saveProfile(settingView.context, result);
        {
            // This reads "pic" from the profile saved just above, so saveProfile must run first.
            String to = settingView.facebookHelper.downloadProfileImage(FacebookPrefs.getProfileValue(settingView.context, "pic"));
            // The picture is saved only when downloadProfileImage returns non-null. The profile edit and
            // synced state update either way.
            if (to != null)
            {
                FacebookPrefs.setPicture(settingView.context, to);
            }
        }
        settingView.openProfileEdit();
        settingView.showSyncedState();
    }
}
