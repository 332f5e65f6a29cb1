/*
 * Opens the media detail screen from the adapter's activity when an image thumbnail is tapped,
 * passing media_id and image_url as extras.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.media.MediaDetailActivity;

class MediaDetailClickListener implements View.OnClickListener{
	final TalkMessageAdapter owner;
	final String mediaId;
	final String imageUrl;
		
	MediaDetailClickListener(TalkMessageAdapter a, String id, String url) {
		owner = a;
		mediaId = id;
		imageUrl = url;
	}

	@Override
	public void onClick(View v) {
		// Without a media id nothing is started.
		if (mediaId != null) {
			Intent intent = new Intent(owner.activity, MediaDetailActivity.class)
					.putExtra("media_id", mediaId).putExtra("image_url", imageUrl);
			owner.activity.startActivity(intent);
		}
	}

}
