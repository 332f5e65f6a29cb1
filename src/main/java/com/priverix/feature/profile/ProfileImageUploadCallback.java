/*
 * Handles the response to the prof_image request sent by ProfileImageCallback. It always hides the
 * progress bar; on success it clears the temporary send path and saves imagePath as both stored
 * image values, and otherwise it shows the placeholder.
 */
package com.priverix.feature.profile;

import android.view.View;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

/**
 * プロフィール画像の項目
 */
class ProfileImageUploadCallback extends HashtableCallback {

    final ProfileImageCallback host;
    final String imagePath;

    /**
     * imagePath is the value that was sent with the request.
     */
    ProfileImageUploadCallback(final ProfileImageCallback host, String
            imagePath) {
        this.host = host;
        this.imagePath = imagePath;
    }

    @Override
    public void onResult(Hashtable result) {
        host.activity.progressBar.setVisibility(View.GONE);
        if (ApiClient.isStatusOk(result)) {
            AppConfigPrefs.setTmpSendImagePath(host.activity.getApplicationContext(), null);
            ContactStore.saveUserImages(host.activity.getApplicationContext(), this.imagePath,
                    this.imagePath);
        } else {

            // エラー時は空のまま表示(noimage)
            host.activity.profileImage.setImageResource(R.drawable.noimage_prof);
        }
    }
}
