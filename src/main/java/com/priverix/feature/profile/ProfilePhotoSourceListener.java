/*
 * Maps the index chosen in the photo source dialog to the activity's media picker: 1 starts camera
 * capture, 2 starts a gallery pick, and any other index does nothing.
 */
package com.priverix.feature.profile;

import com.priverix.common.ui.widget.OnIndexSelectedListener;

class ProfilePhotoSourceListener
	implements OnIndexSelectedListener {

	final ProfilePhotoPickListener	parent;

	ProfilePhotoSourceListener(final ProfilePhotoPickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onIndexSelected(final int index)
	{
		// These cases must match the indices ProfilePhotoPickListener passes to addItem.
		switch (index)
		{
			case 1:	// camera

				this.parent.activity.mediaPicker.captureImage(this.parent.activity.self);

				break;
			case 2:	// gallery

				this.parent.activity.mediaPicker.pickImage(this.parent.activity.self);

				break;
			default:
		}
	}

}
