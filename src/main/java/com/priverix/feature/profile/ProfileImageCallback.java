/*
 * Image-load callback for the edit screen's profile image: it targets activity.profileImage with
 * no loading indicator, and once loading finishes it sends a prof_image request. The stored
 * Facebook "pic" value is passed both to postWithCallback and to ProfileImageUploadCallback, which
 * records it on success.
 */
package com.priverix.feature.profile;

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
 * プロフィール画像の項目
 */
class ProfileImageCallback implements ImageLoadCallback {

    final ProfileEditActivity activity;

    ProfileImageCallback(final ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean hasLoadingIndicator() {
        return false;
    }

    @Override
    public ImageControl getLoadingIndicator() {
        // Returning null matches hasLoadingIndicator reporting false.
        return null;
    }

    @Override
    public ImageView getImageView() {
        return activity.profileImage;
    }

    @Override
    public void onLoaded() {
        // The progress bar shown here is hidden by ProfileImageUploadCallback when the response
        // arrives.
        activity.progressBar.setVisibility(View.VISIBLE);
        final ApiClient apiClient = ApiClient.getInstance(activity.getApplicationContext());
        final String facebookProfileImageUrl = FacebookPrefs.getProfileValue(activity.getApplicationContext(), "pic");

        // 保存済みの画像URLをプロフィール画像として送信
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "prof_image");
        params.put("request_id", CommonUtils.generateDeviceToken(activity.getApplicationContext()));
        apiClient.postWithCallback(facebookProfileImageUrl, params, new ProfileImageUploadCallback(ProfileImageCallback.this, facebookProfileImageUrl));
    }
}
