/*
 * Links the profile photo view to the image loader and, once loading finishes, starts the upload
 * while a progress bar shows. ProfileImageUploadCallback hides that bar and falls back to a
 * placeholder image when the server reports failure.
 */
package com.priverix.feature.tutorial;

import android.view.View;
import android.widget.ImageView;

import com.priverix.common.ui.widget.ImageControl;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.feature.media.ImageLoadCallback;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Image callback for the profile photo. Once the image is shown, the stored "pic" profile
 * value is uploaded to the server.
 */
class ProfileImageLoadCallback implements ImageLoadCallback {

    final InputProfileView profileView;

    ProfileImageLoadCallback(InputProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onLoaded() {
        // Made visible here and hidden by ProfileImageUploadCallback when the server replies.
        profileView.imageProgressBar.setVisibility(View.VISIBLE);
        String id = CommonUtils.generateDeviceToken(profileView
                .getContext());

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "prof_image");
        params.put("request_id", id);

        ApiClient api = ApiClient.getInstance(profileView.getContext()
                .getApplicationContext());
        // The body posted is the profile value stored under "pic", read through the application
        // context.
        api.postWithCallback(FacebookPrefs.getProfileValue(profileView
                .getContext().getApplicationContext(), "pic"),
                params, new ProfileImageUploadCallback(this));
    }

    @Override
    public ImageControl getLoadingIndicator() {
        // Returns null, which matches hasLoadingIndicator returning false.
        return null;
    }

    @Override
    public ImageView getImageView() {
        return profileView.photoView;
    }

    @Override
    public boolean hasLoadingIndicator() {
        // There is no loading indicator.
        return false;
    }
}
