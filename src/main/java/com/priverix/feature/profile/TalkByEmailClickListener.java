/*
 * Opens TalkByEmailActivity for the popup's contact entry, passing entryId as "entry_id"; finish
 * is not called, so the popup stays open.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.talk.TalkByEmailActivity;

class TalkByEmailClickListener implements View.OnClickListener {

	final ProfilePopupActivity activity;
	
	TalkByEmailClickListener(ProfilePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activity, TalkByEmailActivity.class);
		intent.putExtra("entry_id", activity.entryId);
		activity.startActivity(intent);
	}
}
