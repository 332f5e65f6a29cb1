package com.priverix.feature.media;

import android.view.View;

/**
 * Saves the shown image to the gallery.
 */
class SaveImageClickListener implements View.OnClickListener {
	final MediaDetailActivity activity;

	SaveImageClickListener(MediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveImageToGallery();
	}
}
