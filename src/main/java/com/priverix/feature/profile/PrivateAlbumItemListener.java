/*
 * Opens MediaDetailActivity for a tapped private album photo, passing its mediaId; the intent is
 * built from the album activity's activity field but started for result by the album activity,
 * with request code 1.
 */
package com.priverix.feature.profile;

import android.content.Intent;

import com.priverix.feature.media.MediaDetailActivity;

class PrivateAlbumItemListener implements AlbumPhotoListener {

	final ProfilePrivateAlbumActivity activity;

	PrivateAlbumItemListener(ProfilePrivateAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoClick(AlbumPhoto photo) {
		Intent i = new Intent(activity.activity, MediaDetailActivity.class)
			.putExtra("media_id", photo.mediaId);
		activity.startActivityForResult(i, 1);
	}
}
