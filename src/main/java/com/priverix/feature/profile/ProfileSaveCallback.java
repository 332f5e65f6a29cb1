/*
 * Handles the result of a profile image upload and acts on image data only for request code 102.
 * For that code, either outcome decodes an image, writes it to comm_profile_image.jpg in the cache
 * directory and saves that path as both user image values. Success then refreshes the displayed
 * thumbnail, while failure shows an error toast; on success with another code nothing happens.
 */
package com.priverix.feature.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.media.ImageUtils;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

/**
 * プロフィール画像の送信結果による処理
 */

class ProfileSaveCallback extends HashtableCallback {

    final ProfileEditActivity activity;
    final int requestCode;

    ProfileSaveCallback(final ProfileEditActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(Hashtable result) {
        if (ApiClient.isStatusOk(result)) {
            // On success the image comes from the stored temporary send path; a file that fails to
            // decode is skipped, but the thumbnail refresh still runs.
            if (requestCode == 102) {
                Bitmap profileImage = BitmapFactory.decodeFile(AppConfigPrefs
                                .getTmpSendImagePath(activity.getApplicationContext()));
                if (profileImage != null) {
                    ApiClient api = ApiClient.getInstance(activity.getApplicationContext());
                    String path = api.saveBitmapToFile(profileImage,
                            new File(MediaStorage.cacheDir, "comm_profile_image.jpg"));
                    ContactStore.saveUserImages(activity.getApplicationContext(), path, path);
                }
                String userId = UserPrefs.getUserId(activity.getApplicationContext());
                // findUserById must return the current user's record, since its thumb_url is read
                // without a null check.
                Map user = ContactStore.findUserById(
                        activity.getApplicationContext(), userId);
                activity.imageLoader.displayRefresh((String) user.get("thumb_url"),
                        R.drawable.noimage_prof, activity.profileImage);
                // Cleanup comes after decoding, so the temporary image is read first.
                ImageUtils.cleanupTempImage(activity.getApplicationContext());
                ImageUtils.deleteProfileImageTemp();
                activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            // On failure the image is read from comm_profile_image_temp.jpg instead of the stored
            // send path.
            if (requestCode == 102) {
                Bitmap profileImage = BitmapFactory.decodeFile(MediaStorage.cacheDir
                        + "/comm_profile_image_temp.jpg");
                if (profileImage != null) {
                    ApiClient api = ApiClient.getInstance(activity.getApplicationContext());
                    String path = api.saveBitmapToFile(profileImage,
                            new File(MediaStorage.cacheDir, "comm_profile_image.jpg"));
                    ContactStore.saveUserImages(activity.getApplicationContext(), path, path);
                }
            }
            // The progress bar, toast and cleanup run for any request code, unlike the success
            // path, which acts only for 102.
            activity.progressBar.setVisibility(View.GONE);
            UiHelper.showToast(activity.getString(R.string.error_dont_upload_photo));
            ImageUtils.cleanupTempImage(activity.getApplicationContext());
            ImageUtils.deleteProfileImageTemp();
        }
    }
}
