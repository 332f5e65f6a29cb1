/*
 * Click handler that, when the tap guard allows, shows a context menu dialog titled with the media
 * upload string. The menu offers camera (index 1) and gallery (index 2) as photo sources. The
 * chosen index goes to ProfilePhotoSourceListener and dismissal goes to DialogDismissListener;
 * both receive this listener as their parent.
 */
package com.priverix.feature.profile;

import android.view.View;

import com.priverix.R;
import com.priverix.common.ui.widget.ContextMenuDialog;

class ProfilePhotoPickListener
	implements View.OnClickListener {

	final ProfileActivity	activity;

	ProfilePhotoPickListener(final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		if (this.activity.acquireTap())
		{
			final ContextMenuDialog dialog = new ContextMenuDialog(this.activity.self, 0);
			dialog.addItem(this.activity.getResources(), R.string.getimage_fromcamera, R.drawable.icon_context_photo,
				1);
			dialog.addItem(this.activity.getResources(), R.string.getimage_fromgallery, R.drawable.icon_context_library,
				2);
			dialog.setOnIndexSelectedListener(new ProfilePhotoSourceListener(ProfilePhotoPickListener.this));
			dialog.setOnDismissListener(new DialogDismissListener(ProfilePhotoPickListener.this));
			dialog.create(this.activity.getString(R.string.media_upload)).show();
		}
	}

}
