/*
 * Opens TelephonyActivity for the popup's entry id; the intent is built from the popup's activity
 * field and finish is not called.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

class TelephonyClickListener implements View.OnClickListener {

	final ProfilePopupActivity activity;
	
	TelephonyClickListener(ProfilePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activity, TelephonyActivity.class);
		intent.putExtra("entry_id", activity.entryId);
		activity.startActivity(intent);
	}
}
