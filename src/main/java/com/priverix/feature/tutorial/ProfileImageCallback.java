/*
 * Completes a profile image upload started from NewRegisterActivity.onActivityResult. On success
 * with request 102, it decodes the image at the temp send path stored in AppConfigPrefs, saves a
 * copy as comm_profile_image.jpg in the cache directory and records that copy for the user in
 * ContactStore. It then reloads the user's thumb_url into the activity's profile image. On failure
 * it still saves the cache temp file as the user image when that file decodes, then shows an error
 * toast. Both outcomes delete the temp images and hide the progress bar for request 102.
 */
package com.priverix.feature.tutorial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.media.ImageUtils;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

class ProfileImageCallback extends HashtableCallback {

        final NewRegisterActivity activity;
        final int requestCode;

        ProfileImageCallback(final NewRegisterActivity _activity, final int _requestCode) {
            activity = _activity;
            requestCode = _requestCode;
        }

        @Override
        public void onResult(final Hashtable result) {
            if (ApiClient.isStatusOk((Map)result)) {
                // On success only request 102 does anything, which matches onActivityResult
                // showing the spinner for that code alone.
                if (requestCode == 102) {
                    final Bitmap image = BitmapFactory.decodeFile(
                            AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()));
                    if (image != null) {
                        // The value returned by saveBitmapToFile is passed as both image arguments
                        // to saveUserImages.
                        String imageUrl = ApiClient.getInstance(activity.getApplicationContext()).saveBitmapToFile(
                                image, new File(MediaStorage.cacheDir, "comm_profile_image.jpg"));
                        ContactStore.saveUserImages(activity.getApplicationContext(), imageUrl, imageUrl);
                    }

                    String userId = UserPrefs.getUserId(activity.getApplicationContext());

                    // The user's row is read back so the profile image shows ContactStore's stored
                    // thumb_url for this user.
                    final Map<String, String> self = ContactStore.findUserById(activity.getApplicationContext(), userId);
                    ImageLoader.getInstance(activity.getApplicationContext()).displayRefresh(
                            self.get("thumb_url"),
                            R.drawable.noimage_prof,
                            activity.profileImage
                    );
                    ImageUtils.cleanupTempImage(activity.getApplicationContext());
                    ImageUtils.deleteProfileImageTemp();
                    activity.profileProgressBar.setVisibility(View.GONE);
                }
            } else {
                if (requestCode == 102) {
                    // On failure the source is the cache temp file, not the AppConfigPrefs temp
                    // send path used on success.
                    final Bitmap image = BitmapFactory.decodeFile(MediaStorage.cacheDir + "/comm_profile_image_temp.jpg");
                    if (image != null) {
                        String imageUrl = ApiClient.getInstance(activity.getApplicationContext()).saveBitmapToFile(
                                image, new File(MediaStorage.cacheDir, "comm_profile_image.jpg"));
                        ContactStore.saveUserImages(activity.getApplicationContext(), imageUrl, imageUrl);
                    }
                }
                activity.profileProgressBar.setVisibility(View.GONE);
                // The toast and cleanup run for every failure, whatever the request code.
                UiHelper.showToast(activity.getString(R.string.error_dont_upload_photo));
                ImageUtils.cleanupTempImage(activity.getApplicationContext());
                ImageUtils.deleteProfileImageTemp();
            }
        }
    }
