/*
 * Item click handler for the phone number list. It calls the tapped number directly, shows a toast
 * when no activity can handle the call, and finishes the screen in either case.
 */
package com.priverix.feature.profile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.R;
import com.priverix.common.util.UiHelper;

class TelephonyItemClickListener
	implements AdapterView.OnItemClickListener {

	final TelephonyActivity	activity;

	TelephonyItemClickListener(final TelephonyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// The adapter's getItem returns the raw number string, which is appended to "tel:" to form
		// the URI.
		final String number = (String)parent.getItemAtPosition(position);
		try
		{
			// ACTION_CALL places the call without showing the dialer first and needs the
			// CALL_PHONE permission.
			this.activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
		} catch (final ActivityNotFoundException e)
		{
			UiHelper.showToast(this.activity.getString(R.string.no_feature_telephony));
		}
		this.activity.finish();
	}

}
