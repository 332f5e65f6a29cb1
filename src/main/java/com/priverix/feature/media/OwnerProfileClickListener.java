/*
 * Opens ProfileActivity for the detail screen's media owner, sending the activity's userId as
 * user_id. Clicks do nothing while userId is null.
 */
package com.priverix.feature.media;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.profile.ProfileActivity;

/** 所有者情報クリック */
class OwnerProfileClickListener implements View.OnClickListener {

	final MediaDetailActivity activity;

	OwnerProfileClickListener(MediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.userId != null) {
			Intent intent = new Intent(activity.self, ProfileActivity.class);
			intent.putExtra("user_id", activity.userId);
			activity.startActivity(intent);
		}
	}
}
