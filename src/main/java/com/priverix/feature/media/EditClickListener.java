package com.priverix.feature.media;

import android.content.Intent;
import android.view.View;

import com.priverix.data.prefs.UserPrefs;

import java.util.ArrayList;

/**
 * Opens the tag editor for the shown media. Its result (request code 2) is handled in
 * MediaDetailActivity.onActivityResult.
 */
class EditClickListener implements View.OnClickListener {

	final MediaDetailActivity activity;

	EditClickListener(MediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList userInfos = new ArrayList();
		if (activity.userList != null) {
			userInfos.addAll(activity.toUserIntents(activity.filterUserTags(activity.userList)));
		}
		Intent intent = new Intent(activity.self, MediaEditTagActivity.class)
			.putExtra("media_id", activity.mediaId)
			.putExtra("image_url", activity.thumbUrl)
			.putParcelableArrayListExtra("user_infos", userInfos)
			.putExtra("is_owner", activity.userId != null
					&& activity.userId.equals(UserPrefs.getUserId(activity.self)))
			.putExtra("public_status", activity.publicStatus)
			.putExtra("caption", activity.caption);
		activity.startActivityForResult(intent, 2);
	}
}
