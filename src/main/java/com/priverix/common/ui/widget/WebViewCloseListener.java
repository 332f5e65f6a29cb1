/*
 * Click handler that finishes the activity held in the given WebViewActivity's activity field,
 * whichever view was clicked.
 */
package com.priverix.common.ui.widget;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {

	final WebViewActivity activity;
	
	WebViewCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}
	/* (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		this.activity.activity.finish();
	}

}
