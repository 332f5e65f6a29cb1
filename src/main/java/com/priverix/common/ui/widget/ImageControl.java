/*
 * Contract for an image control that can be sized, shown, hidden and released, and that exposes
 * its ImageView.
 */
package com.priverix.common.ui.widget;

import android.widget.ImageView;

public interface ImageControl {

	public void setSize(int w, int h);
	
	public void show();
	
	public void hide();
	
	public void release();
	
	public ImageView getImageView();
	
}
