/*
 * Click handler that opens the image upload helper's picker with code 1. It does so only after the
 * activity's tap guard grants the tap, and only when the profile belongs to the original user.
 */
package com.priverix.feature.profile;

import android.view.View;

class ProfileActionOneListener
	implements View.OnClickListener {

	final ProfileActivity	activity;

	ProfileActionOneListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		if ( this.activity.acquireTap() )
		{
			if ( activity.relationType == ProfileRelation.OriginalUser ) {
				this.activity.imageUploadHelper.showPicker(1);
			}
		}
	}

}
