/*
 * Handles the server's answer to a profile-photo upload (request type 102) or a cover-banner
 * upload (request type 112). It saves a cached copy of the image, calls the two temp-image cleanup
 * methods and hides the matching progress bar. On success the image is read from the temp send
 * path kept in preferences. On failure the profile case reads a temp file in the cache directory
 * instead and shows an error toast. In every branch the decode and save steps come before the
 * cleanup calls.
 */
package com.priverix.feature.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.media.ImageUtils;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.io.File;
import java.util.Hashtable;

class ProfileAndBannerUploadCallback
	extends HashtableCallback {

	final ProfileActivity	activity;
	/**
	 * Picks the branch in onResult: 102 is the profile photo and 112 is the cover banner. On
	 * success any other value does nothing. On failure any other value still hides the profile
	 * progress bar, shows the toast and runs cleanup.
	 */
	final int				requestType;

	ProfileAndBannerUploadCallback(final ProfileActivity activity, final int requestType)
	{
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onResult(final Hashtable result)
	{
		if (ApiClient.isStatusOk(result))
		{	// Success
			if ( this.requestType == 102)
			{	// profile photo
				final Bitmap bitmap = BitmapFactory.decodeFile(
					AppConfigPrefs.getTmpSendImagePath(this.activity.activity.getApplicationContext()));
				// decodeFile returns null when the file is missing or can't be decoded. In that
				// case nothing is saved, but cleanup still runs and the progress bar is still
				// hidden.
				if (bitmap != null)
				{	// profile images update
					final String fileName = ApiClient.getInstance(this.activity.activity.getApplicationContext())
						.saveBitmapToFile(bitmap, new File(MediaStorage.cacheDir, "comm_profile_image.jpg"));
					// The same saved file name is passed for both image arguments.
					ContactStore.saveUserImages(this.activity.activity.getApplicationContext(),fileName,fileName);
				}
				ImageUtils.cleanupTempImage( this.activity.getApplicationContext() );
				ImageUtils.deleteProfileImageTemp();
				this.activity.profileProgressBar.setVisibility(View.GONE);
			} else if ( this.requestType == 112)
			{	// cover banner
				final Bitmap bitmap = BitmapFactory.decodeFile(
					AppConfigPrefs.getTmpSendImagePath(this.activity.activity.getApplicationContext()));
				if (bitmap != null)
				{
					// Scales to a fixed 672 by 343 pixels whatever the source aspect ratio is;
					// false turns off bilinear filtering.
					final Bitmap profileCoverImageBitmap = Bitmap.createScaledBitmap(bitmap, 672 , 343, false );
					final String fileName = ApiClient.getInstance(this.activity.activity.getApplicationContext())
						.saveBitmapToFile(profileCoverImageBitmap, new File(MediaStorage.cacheDir, "comm_banner_image.jpg"));
					ContactStore.saveCoverImage(this.activity.activity.getApplicationContext(), fileName);
				}
				ImageUtils.cleanupTempImage( this.activity.getApplicationContext() );
				ImageUtils.deleteProfileImageTemp();
				this.activity.bannerProgressBar.setVisibility(View.GONE);
			}
		}
		else
		{	// Failure
			if ( this.requestType == 102)
			{
				// On failure the profile image is decoded from this cache-directory temp file, not
				// from the send path used on success.
				final Bitmap bitmap = BitmapFactory.decodeFile(MediaStorage.cacheDir + "/comm_profile_image_temp.jpg");
				if (bitmap != null)
				{	// profile images update
					final String fileName = ApiClient.getInstance(this.activity.activity.getApplicationContext())
						.saveBitmapToFile(bitmap, new File(MediaStorage.cacheDir, "comm_profile_image.jpg"));
					ContactStore.saveUserImages(this.activity.activity.getApplicationContext(),fileName,fileName);
				}
			} else if ( this.requestType == 112)
			{
				// Only the banner case hides the banner bar here. The profile bar below is hidden
				// for every failure, banner failures included.
				this.activity.bannerProgressBar.setVisibility(View.GONE);
			}
			this.activity.profileProgressBar.setVisibility(View.GONE);
			UiHelper.showToast(this.activity.getString(R.string.error_dont_upload_photo));
			ImageUtils.cleanupTempImage( this.activity.getApplicationContext() );
			ImageUtils.deleteProfileImageTemp();
		}
	}

}
