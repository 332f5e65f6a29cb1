/*
 * Wraps a toggle button and a progress bar taken from a layout that the caller names in XML. The
 * constructor requires that layout, inflates it, binds the two children by id and starts with
 * progress hidden. showProgress and hideProgress switch between a busy state, where the toggle is
 * disabled, and an idle state, where it is enabled.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.priverix.R;

public class ProgressToggleButton extends RelativeLayout {

	private ToggleButton toggleButton;
	private ProgressBar progressBar;
	
	public ProgressToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Reads an attribute named "layout" with no namespace, and -1 marks it as absent.
		int layoutResourceId = attrs.getAttributeResourceValue(
				null, "layout", -1);
		
		if (layoutResourceId == -1) {
			// The named layout must contain the toggle_button and progress_bar ids that bindViews
			// looks up.
			throw new IllegalArgumentException("No layout specified");
		}
		
		LayoutInflater
			.from(context)
			.inflate(layoutResourceId, this, true);

		bindViews();
		init();
	}

	public void setChecked(boolean checked) {
		toggleButton.setChecked(checked);
	}
	
	private void bindViews() {
		toggleButton = (ToggleButton)findViewById(R.id.toggle_button);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
	}
	
	private void init() {
		hideProgress();
	}
	
	public boolean isChecked() {
		return toggleButton.isChecked();
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		toggleButton.setOnCheckedChangeListener(listener);
	}
	
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		// Disabling the toggle blocks further changes while the bar is shown.
		toggleButton.setEnabled(false);
	}
	
	public void hideProgress() {
		toggleButton.setEnabled(true);
		// INVISIBLE keeps the bar's space, so the row does not shift when progress appears.
		progressBar.setVisibility(View.INVISIBLE);
	}
}
