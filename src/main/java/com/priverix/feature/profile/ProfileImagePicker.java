/*
 * Lets the user pick a profile, cover or group image from the camera or gallery, then crops and
 * uploads it. showPicker opens a two-item menu whose listener starts the camera or gallery with
 * request codes chosen by status (1 profile: 101/103, 2 cover: 111/113, 3 group: 211/213). The
 * host activity must pass its results to onActivityResult, which records the picked image's path
 * in AppConfigPrefs and calls startCrop; the crop returns with 102, 112 or 212, and
 * loadCurrentImage then decodes the saved file and hands it to uploadImage. The temp image path in
 * AppConfigPrefs carries the image from each step to the next.
 */
package com.priverix.feature.profile;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.ContextMenuDialog;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.media.ImageUtils;
import com.priverix.feature.media.MediaImagePicker;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileImagePicker {

	/**
	 * Host activity; PickerOptionListener also starts the camera or gallery through it.
	 */
	Activity activity;
	/**
	 * Uri of the latest camera or gallery result; only its file path is used, through
	 * ImageUtils.getPathFromUri.
	 */
	private Uri imageUri;
	/**
	 * Request parameters for group uploads (status 3), set through setParams; profile and cover
	 * uploads build their own map.
	 */
	private Map params;
	/**
	 * Starts the camera or gallery; PickerOptionListener reaches it through this package-visible
	 * field.
	 */
	MediaImagePicker mediaPicker = new MediaImagePicker();

	public ProfileImagePicker(Activity activity) {
		this.activity = activity;
	}

	public void showPicker(int status) {
		String title;
		// requestIndex numbers the menu items 1 and 2 in the order they are added, which are the
		// indexes PickerOptionListener maps to camera and gallery.
		int requestIndex = 1;

		int fromCamera = 111;
		int fromGallery = 113;
		switch (status) {
			case 1:
				title = activity.getString(R.string.getimage_profile);
				fromCamera = 101;
				fromGallery = 103;
				break;
			case 2:
				title = activity.getString(R.string.getimage_cover);
				fromCamera = 111;
				fromGallery = 113;
				break;
			case 3:
				title = activity.getString(R.string.talk_config_media_upload);
				fromCamera = 211;
				fromGallery = 213;
				break;
			default:
				title = activity.getString(R.string.getimage_profile);
				break;
		}

		ContextMenuDialog contextMenuDialog = new ContextMenuDialog(activity,
				0);
		contextMenuDialog
				.addItem(
						activity.getResources(),
						R.string.getimage_fromcamera,
						R.drawable.icon_context_photo,
						requestIndex++);
		contextMenuDialog
				.addItem(
						activity.getResources(),
						R.string.getimage_fromgallery,
						R.drawable.icon_context_library,
						requestIndex++);
		contextMenuDialog
			.setOnIndexSelectedListener(new PickerOptionListener(this, fromCamera, fromGallery));
		// The dismiss listener casts the activity to BaseActivity, so it is attached only when
		// that cast holds.
		if(activity instanceof BaseActivity) {
			contextMenuDialog.setOnDismissListener(new PickerDismissListener(this));
		}
		contextMenuDialog.create(title).show();
	}

	/**
	 * Returns true when requestCode is one of this picker's codes and the step was handled; it
	 * returns false for any other code and for gallery picks whose path lacks an image extension,
	 * so the caller can handle those itself.
	 */
	public boolean onActivityResult(int requestCode, Intent data,
			HashtableCallback hashtableCallback) {
		switch (requestCode) {
			case 101:
				// The camera result replaces the temp path only when the intent carries data and
				// no non-empty temp file exists; otherwise the path already in AppConfigPrefs is
				// cropped as it is. The crop step runs in both cases.
				if (ImageUtils.hasIntentData(activity.getApplicationContext(), data)
						&&!ImageUtils.isNonEmptyFile(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()))) {
					ImageUtils.cleanupTempImage(activity.getApplicationContext());
					imageUri = data.getData();
					AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(),ImageUtils.getPathFromUri(imageUri));
				}
				startCrop(1, hashtableCallback);
				return true;

			case 103:
				imageUri = data.getData();
				// The picked file is stored and cropped only if its path has an image extension;
				// otherwise nothing is stored and false is returned.
				if(ImageUtils.hasImageExtension(ImageUtils.getPathFromUri(imageUri))) {
					AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(),ImageUtils.getPathFromUri(imageUri));
					startCrop(1, hashtableCallback);
					return true;
				}
				return false;
			case 102:
				// Crop finished: the cropped file, whose path startCrop stored, is decoded and
				// uploaded.
				loadCurrentImage(1, hashtableCallback);
				return true;
			// Cover image codes, with the same flow as the profile codes above and crop status 2.
			case 111:
				if (ImageUtils.hasIntentData(activity.getApplicationContext(), data)
						&& !ImageUtils.isNonEmptyFile(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()))) {
					ImageUtils.cleanupTempImage(activity.getApplicationContext());
					imageUri = data.getData();
					AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(),ImageUtils.getPathFromUri(imageUri));
				}
				startCrop(2, hashtableCallback);
				return true;

			case 113:
				imageUri = data.getData();
				if(ImageUtils.hasImageExtension(ImageUtils.getPathFromUri(imageUri))) {
					AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(),ImageUtils.getPathFromUri(imageUri));
					startCrop(2, hashtableCallback);
					return true;
				}
				return false;
			case 112:
				loadCurrentImage(2, hashtableCallback);
				return true;
			// Group image codes, with the same flow and crop status 3.
			case 211:
				if (ImageUtils.hasIntentData(activity.getApplicationContext(), data)
						&&!ImageUtils.isNonEmptyFile(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()))) {
					ImageUtils.cleanupTempImage(activity.getApplicationContext());
					imageUri = data.getData();
					AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(),ImageUtils.getPathFromUri(imageUri));
				}
				startCrop(3, hashtableCallback);
				return true;

			case 213:
				imageUri = data.getData();
				if(ImageUtils.hasImageExtension(ImageUtils.getPathFromUri(imageUri))) {
					AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(),ImageUtils.getPathFromUri(imageUri));
					startCrop(3, hashtableCallback);
					return true;
				}
				return false;
			case 212:
				loadCurrentImage(3, hashtableCallback);
				return true;
		}
		return false;
	}

	/**
	 * Crops the temp image through the first activity that answers the crop action, or scales and
	 * uploads it directly when none can be found. status sets the crop result code, upload
	 * filename, output size and aspect: 1 and 3 give 200x200 at 1:1, and 2 gives 672x343 at 96:49,
	 * the same ratio since both sides divide by 7.
	 */
	private void startCrop(int status, HashtableCallback hashtableCallback) {

		int target = 102;
		int size = 200;
		int outputX = size;
		int outputY = size;
		int ratioX = 1;
		int ratioY = 1;

		String filename = "comm_profile_image.jpg";
		switch (status) {
			case 1:
				target = 102;
				filename = "comm_profile_image.jpg";
				outputX = size;
				outputY = size;
				ratioX = 1;
				ratioY = 1;
				break;
			case 2:
				target = 112;
				filename = "comm_banner_image.jpg";
				outputX = 672;
				outputY = 343;
				ratioX = 96;
				ratioY = 49;
				break;
			case 3:
				target = 212;
				filename = "comm_group_image.jpg";
				outputX = size;
				outputY = size;
				ratioX = 1;
				ratioY = 1;
				break;
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = null;
		try {
			// A crop activity is looked up before starting one; if the lookup throws, the same
			// direct path runs as for an empty result: decode with outputX as the size argument,
			// scale to exactly outputX by outputY, upload, then delete the temp image.
			list = activity.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
		}catch (Exception e){
			Bitmap decodedBitmap = ImageUtils.decodeBitmap(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()), outputX);
			if (decodedBitmap != null) {
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(decodedBitmap, outputX, outputY, false);
				uploadImage(status, resizedBitmap, filename, hashtableCallback);
			}
			ImageUtils.cleanupTempImage(activity.getApplicationContext());
			return;
		}
		if (list == null || list.size() == 0) {
			// no crop activity available: scale and upload directly
			Bitmap decodedBitmap = ImageUtils.decodeBitmap(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()), outputX);
			if (decodedBitmap != null) {
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(decodedBitmap, outputX, outputY, false);
				uploadImage(status, resizedBitmap, filename, hashtableCallback);
			}
			// The temp image is removed after the direct path whether or not decoding produced a
			// bitmap.
			ImageUtils.cleanupTempImage(activity.getApplicationContext());
			return;
		} else {
			String tmpSendImagePath = AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext());
			// With no temp path recorded, no crop is started and nothing is uploaded.
			if (tmpSendImagePath != null) {
				Uri inputImageUri = Uri.fromFile(new File(tmpSendImagePath));

				ContentValues values  =  new  ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "tmp_talk_image.jpg");
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				// The crop writes into a new MediaStore image entry; its file path replaces the
				// temp path so that loadCurrentImage later decodes the cropped output and not the
				// original.
				Uri outputImageUri = activity.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(), ImageUtils.getPathFromUri(outputImageUri));

				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputImageUri);
				intent.setData(inputImageUri);
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
				intent.putExtra("aspectX", ratioX);
				intent.putExtra("aspectY", ratioY);
				intent.putExtra("scale", true);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());

				// The copy is bound to the first matching activity, so it starts that activity
				// directly, and target routes the result back to loadCurrentImage through
				// onActivityResult.
				final Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				activity.startActivityForResult(i, target);
			}
		}
	}

	/**
	 * Decodes the file at the temp path and uploads it; only the cover (status 2) is rescaled
	 * here, to 672x343, while profile and group images are sent at their decoded size. A file that
	 * fails to decode is not uploaded.
	 */
	private void loadCurrentImage(int status, final HashtableCallback hashtableCallback) {
		Bitmap currentImageBitmap = null;

		String filename = "comm_profile_image.jpg";
		switch (status) {
			case 1:
				filename = "comm_profile_image.jpg";
				currentImageBitmap = BitmapFactory.decodeFile(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()));
				break;
			case 2:
				filename = "comm_banner_image.jpg";
				currentImageBitmap = BitmapFactory.decodeFile(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()));
				if (currentImageBitmap != null) {
					currentImageBitmap = Bitmap.createScaledBitmap(currentImageBitmap, 672,
							343, false);
				}
				break;
			case 3:
				filename = "comm_group_image.jpg";
				currentImageBitmap = BitmapFactory.decodeFile(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()));
				break;
			default:
				filename = "comm_profile_image.jpg";
				currentImageBitmap = BitmapFactory.decodeFile(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()));
				break;
		}

		if (currentImageBitmap != null) {
			uploadImage(status, currentImageBitmap, filename, hashtableCallback);
		}
	}

	/**
	 * Saves the bitmap into the cache directory under tmpFileName and posts it: status 1 sends
	 * type prof_image, status 2 sends cover_image, and status 3 posts this.params in place of the
	 * request map. Any exception thrown by a step skips the rest of the method.
	 */
	private void uploadImage(int status, Bitmap imageBitmap, String tmpFileName, final HashtableCallback hashtableCallback) {
		ApiClient apiClient = ApiClient.getInstance(activity.getApplicationContext());
		try {

			// Nothing else creates the cache directory, so it is made before the files below.
			ImageUtils.createDirectory(MediaStorage.cacheDir);
			// The file already saved under tmpFileName is copied to comm_profile_image_temp.jpg
			// before the new bitmap overwrites it below.
			ImageUtils.copyFile(MediaStorage.cacheDir + "/" + tmpFileName,
					MediaStorage.cacheDir + "/comm_profile_image_temp.jpg");

			File filepath = new File(MediaStorage.cacheDir, tmpFileName);
			// The string returned here is used both as the post target and as the image cache key
			// removed after posting.
			String api = apiClient.saveBitmapToFile(imageBitmap, filepath);

			Map _apiParam = new HashMap<>(); // Profile, Cover
			// request_id carries the device token from CommonUtils.
			_apiParam.put("request_id", CommonUtils.generateDeviceToken(activity.getApplicationContext()));

			switch (status) {
				case 1:
					_apiParam.put("type", "prof_image");
					apiClient.postWithCallback(api, _apiParam, hashtableCallback);
					break;
				case 2:
					_apiParam.put("type", "cover_image");
					apiClient.postWithCallback(api, _apiParam, hashtableCallback);
					break;
				case 3:
					apiClient.postWithCallback(api, this.params, hashtableCallback);
					break;
			}

			// remove cache
			ImageLoader.getInstance(activity.getApplicationContext()).removeCache(api);

		} catch (Exception e) {
		}
	}

	/**
	 * Must be called before a group (status 3) upload, since uploadImage posts these params as
	 * they are.
	 */
	public void setParams(Map params) {
		this.params = params;
	}
}
