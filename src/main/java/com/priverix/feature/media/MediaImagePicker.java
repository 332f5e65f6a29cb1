/*
 * Launches either a camera capture or a gallery pick with startActivityForResult, then turns the
 * returned result into a file path. Before a capture, an empty MediaStore image row is inserted,
 * and its file path is saved in AppConfigPrefs so the camera output can be found afterwards. The
 * overloads without a request code use the class's fixed codes. getResultPath and isImageRequest
 * recognize only those fixed codes, so results for caller-supplied codes must be resolved
 * elsewhere.
 */
package com.priverix.feature.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.ToastUtils;
import com.priverix.data.prefs.AppConfigPrefs;

public class MediaImagePicker {
    /**
     * These are the fixed request codes used by the no-code overloads. Only these are matched by
     * isImageRequest, isCaptureRequest and getResultPath.
     */
    private static final int CAPTURE_REQUEST_CODE = 57006;
    private static final int PICK_REQUEST_CODE = 57007;

	/**
	 * Set on every capture. getResultPath reads the saved path from prefs, not this field.
	 */
	private Uri imageUri;
	
	public void captureImage(Activity activity) {
		ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "tmp_talk_image.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The row is created before launching so that EXTRA_OUTPUT points the camera at a
            // known location. Its file path is what getResultPath later returns for a capture.
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(), ImageUtils.getPathFromUri(imageUri));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, CAPTURE_REQUEST_CODE);
        } catch (UnsupportedOperationException e) {
        	e.printStackTrace();
            ToastUtils.showToast(CommonUtils.getAppString(R.string.talk_save_image_erorr_msg2));
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ToastUtils.showToast(CommonUtils.getAppString(R.string.talk_save_image_erorr_msg2));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
	}
	
	public void pickImage(Activity activity) {
		Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_REQUEST_CODE);
	}

    public boolean isImageRequest(int requestCode) {
        return requestCode == CAPTURE_REQUEST_CODE || requestCode == PICK_REQUEST_CODE;
    }

    /**
     * Same steps as the fixed-code capture, but the result comes back under requestCode, which
     * getResultPath will not resolve.
     */
    public void captureImage(Activity activity, int requestCode) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "tmp_talk_image.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(), ImageUtils.getPathFromUri(imageUri));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, requestCode);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            ToastUtils.showToast(CommonUtils.getAppString(R.string.talk_save_image_erorr_msg2));
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ToastUtils.showToast(CommonUtils.getAppString(R.string.talk_save_image_erorr_msg2));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Complete action using"), requestCode);
    }

    public boolean isCaptureRequest(int requestCode) {
        return requestCode == CAPTURE_REQUEST_CODE;
    }
	
	/**
	 * Returns null unless resultCode is RESULT_OK. For an OK result, a path without an image
	 * extension is replaced by the false_upload_image string, so callers receive that text instead
	 * of a path.
	 */
	public String getResultPath(Context context, int requestCode, int resultCode, Intent data) {
		String filePath = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_REQUEST_CODE) {
            	// For a gallery pick, the path comes from the URI returned in the intent.
            	filePath = ImageUtils.getPathFromUri(data.getData());
            } else if (requestCode == CAPTURE_REQUEST_CODE) {
                // If the camera returned no intent data, or it filled the pre-created file, that
                // saved path is used. If it returned a URI but left the saved file empty, the
                // temporary image is cleaned up and the returned URI's path is used.
                if (!ImageUtils.hasIntentData(context, data)
                        || ImageUtils.isNonEmptyFile(AppConfigPrefs
                        .getTmpSendImagePath(context))) {
                	filePath = AppConfigPrefs.getTmpSendImagePath(context);
                } else {
                	ImageUtils.cleanupTempImage(context);
                	filePath = ImageUtils.getPathFromUri(data.getData());
                }
            }
            
            if (!ImageUtils.hasImageExtension(filePath)) {
               	filePath = context.getResources().getString(R.string.false_upload_image);
            }
        }
        
        return filePath;
	}
}
