/*
 * Completion listener for a media scan started from the detail screen; it holds the activity and
 * does nothing with the scanned path or uri.
 */
package com.priverix.feature.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final MediaDetailActivity activity;

	MediaScanListener(MediaDetailActivity activity) {
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
