/*
 * Opens ProfileActivity for one tag on the detail screen, sending tag.getId() as the user_id
 * extra.
 */
package com.priverix.feature.media;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.profile.ProfileActivity;

/** プロフィールタグクリック */
class ProfileTagClickListener implements View.OnClickListener {

	final MediaDetailActivity activity;
	final Contact tag;

	ProfileTagClickListener(MediaDetailActivity activity, Contact tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.self, ProfileActivity.class);
		// The id is sent the same way whatever kind of Contact the tag is.
		intent.putExtra("user_id", tag.getId());
		activity.startActivity(intent);
	}

}
