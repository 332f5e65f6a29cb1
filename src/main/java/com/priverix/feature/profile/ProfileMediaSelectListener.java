/*
 * Album photo listener that opens the media detail screen for a tapped photo, passing the photo's
 * media_id. It starts the screen for a result with request code 2, and only after the tap guard
 * grants the tap.
 */
package com.priverix.feature.profile;

import android.content.Intent;

import com.priverix.feature.media.MediaDetailActivity;

class ProfileMediaSelectListener
	implements AlbumPhotoListener {

	final ProfileActivity	activity;

	ProfileMediaSelectListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPhotoClick(final AlbumPhoto photo)
	{
		if (this.activity.acquireTap())
		{
			final Intent intent = new Intent(this.activity.self, MediaDetailActivity.class).putExtra(
				"media_id", photo.mediaId);
			this.activity.startActivityForResult(intent, 2);
		}
	}

}
