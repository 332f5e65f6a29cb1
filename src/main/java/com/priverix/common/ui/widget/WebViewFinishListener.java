/*
 * Click handler that finishes the given WebViewActivity itself, unlike WebViewCloseListener, which
 * finishes the activity held in its field.
 */
package com.priverix.common.ui.widget;

import android.view.View;

class WebViewFinishListener implements View.OnClickListener {

	final WebViewActivity activity;
	
	WebViewFinishListener(WebViewActivity activity) {
		this.activity = activity;
	}
	/* (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
