/*
 * Click handler that opens the profile edit screen with an explicit intent built on the
 * application context, but only when the activity's tap guard grants the tap.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

class ProfileEditOpenListener
	implements View.OnClickListener {

	final ProfileActivity	activity;

	ProfileEditOpenListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		if (this.activity.acquireTap())
		{
			final Intent intent = new Intent(this.activity.getApplicationContext(), ProfileEditActivity.class);
			this.activity.startActivity(intent);
		}
	}

}
