/*
 * Click handler that opens the image upload helper's picker with code 2 whenever the activity's
 * tap guard grants the tap, with no relation-type check.
 */
package com.priverix.feature.profile;

import android.view.View;

class ProfileActionTwoListener
	implements View.OnClickListener {

	final ProfileActivity	activity;

	ProfileActionTwoListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		if (this.activity.acquireTap())
		{
			this.activity.imageUploadHelper.showPicker(2);
		}
	}

}
