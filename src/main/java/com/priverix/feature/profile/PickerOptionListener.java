/*
 * Turns a picker menu choice into a camera or gallery request, using the request codes
 * ProfileImagePicker chose for the kind of image being picked.
 */
package com.priverix.feature.profile;

import com.priverix.common.ui.widget.OnIndexSelectedListener;

class PickerOptionListener implements OnIndexSelectedListener {

	final ProfileImagePicker owner;
	final int fromCamera;
	final int fromGallery;

	PickerOptionListener(ProfileImagePicker picker, int fromCamera, int fromGallery) {
		owner = picker;
		this.fromCamera = fromCamera;
		this.fromGallery = fromGallery;
	}

	@Override
	public void onIndexSelected(int index) {
		// Indexes 1 and 2 are the values showPicker gives its camera and gallery items, in that
		// order; any other index does nothing.
		switch(index) {
			case 1:
				/** from camera */
				owner.mediaPicker.captureImage(owner.activity, fromCamera);
				break;
			case 2:
				/** from gallery */
				owner.mediaPicker.pickImage(owner.activity, fromGallery);
				break;
		}
	}
}
