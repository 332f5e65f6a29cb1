/*
 * Finishes the profile photo upload. The progress bar is hidden on every reply, and when ApiClient
 * reports an NG status the photo view is reset to the placeholder image.
 */
package com.priverix.feature.tutorial;

import android.view.View;

import com.priverix.R;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class ProfileImageUploadCallback extends HashtableCallback {
    final ProfileImageLoadCallback imageCallback;

    ProfileImageUploadCallback(
            ProfileImageLoadCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public void onResult(Hashtable table) {
        Hashtable<String, String> result = table;
        imageCallback.profileView.imageProgressBar
                .setVisibility(View.GONE);
        // Any other status keeps the image already shown.
        if (ApiClient.isStatusNg(result)) {
            imageCallback.profileView.photoView
                    .setImageResource(R.drawable.noimage_prof);
        }
    }
}
