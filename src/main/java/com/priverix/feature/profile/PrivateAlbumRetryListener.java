/*
 * Retries a failed album page: the footer goes back to its progress view, then the album activity
 * loads more.
 */
package com.priverix.feature.profile;

import android.view.View;

class PrivateAlbumRetryListener implements View.OnClickListener {

	final ProfilePrivateAlbumActivity activity;

	PrivateAlbumRetryListener(ProfilePrivateAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.footer.showProgress();
		activity.loadMore();
	}
}
