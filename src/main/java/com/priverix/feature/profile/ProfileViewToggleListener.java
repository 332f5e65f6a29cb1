/*
 * Retry click handler for album loading. It shows progress in the footer, swaps the empty-view
 * retry button for its progress bar if that button is visible, then asks the activity for the next
 * page.
 */
package com.priverix.feature.profile;

import android.view.View;

class ProfileViewToggleListener
	implements View.OnClickListener {

	final ProfileActivity	activity;

	ProfileViewToggleListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		this.activity.footerView.showProgress();
		// The visibility check leaves the empty view alone when only a later page failed and the
		// footer retry was the one shown.
		if (this.activity.emptyRetryButton.getVisibility() == View.VISIBLE)
		{
			this.activity.emptyProgressBar.setVisibility(View.VISIBLE);
			this.activity.emptyRetryButton.setVisibility(View.GONE);
		}
		this.activity.loadNextPage();
	}

}
