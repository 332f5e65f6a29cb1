package com.priverix.feature.talk;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.common.util.UiHelper;
import com.priverix.feature.media.ImageUtils;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;
import app.util.CacheDirs;

import java.io.File;
import java.util.Hashtable;

/**
 * Handles the group image upload response. Both paths delete the temp image files and hide the
 * progress bar.
 */
class GroupImageUploadCallback extends HashtableCallback {

	final TalkGroupConfigActivity activity;
	final String roomId;

	GroupImageUploadCallback(TalkGroupConfigActivity talkGroupConfigActivity, String s) {

		activity = talkGroupConfigActivity;
		roomId = s;

	}

	@Override
	public void onResult(Hashtable hashtable) {

		// A null response, or any status other than OK, counts as a failure.
		if (hashtable == null || !((String) hashtable.get("status")).equals("OK")) {

			// 画像のアップロードに失敗
			AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(), "");
			activity.progressBar.setVisibility(View.GONE);
			UiHelper.showToast(activity.getString(R.string.error_dont_upload_photo));
			ImageUtils.cleanupTempImage(activity.getApplicationContext());
			ImageUtils.deleteProfileImageTemp();

		} else {

			// 画像のアップロードに成功
			Bitmap bitmap = BitmapFactory.decodeFile(AppConfigPrefs.getTmpSendImagePath(activity.getApplicationContext()));
			// Stays empty if the temp file cannot be decoded. The room row is then not updated,
			// and the loader gets an empty path.
			String string = "";

			if (bitmap != null) {

				// The cache file name is fixed per room, e.g. comm_group_talk_image_42.jpg for
				// room 42. The returned path is stored as both image_url and thumb_url.
				string = ApiClient.getInstance(activity.getApplicationContext())
						.saveBitmapToFile(bitmap,
										  new File(CacheDirs.getCacheDir(activity.getApplicationContext())
														   .getAbsolutePath() + File.separator,
												   "comm_group_talk_image_" + roomId + ".jpg"));
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("image_url", string);
				contentvalues.put("thumb_url", string);
				activity.getContentResolver().update(TalkRoomContract.talkUri, contentvalues, "talk_room_id = ? ",
													 new String[] { roomId });

			}

			activity.imageLoader.displayQuick(string, R.drawable.profile_noimg_grouptalk, activity.groupImage);
			ImageUtils.cleanupTempImage(activity.getApplicationContext());
			ImageUtils.deleteProfileImageTemp();
			activity.progressBar.setVisibility(View.GONE);

		}
	}
}
