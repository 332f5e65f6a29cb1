package com.priverix.feature.media;

import android.view.View;

/**
 * Refresh tap; this does nothing but call activity.saveImageToGallery().
 */
class RefreshClickListener implements View.OnClickListener {
	final MediaDetailActivity activity;

	RefreshClickListener(MediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveImageToGallery();
	}
}
