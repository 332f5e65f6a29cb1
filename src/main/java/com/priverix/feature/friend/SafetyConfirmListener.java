/*
 * Handles the yes button of the banner-close dialog: it hides the fragment's appeal area at once
 * and stores the closed flag.
 */
package com.priverix.feature.friend;

import android.content.DialogInterface;
import android.view.View;

import com.priverix.data.prefs.AppConfigPrefs;

 class SafetyConfirmListener implements DialogInterface.OnClickListener {
	SafetyButtonClickListener buttonListener;

	public SafetyConfirmListener(SafetyButtonClickListener clickListener) {
		this.buttonListener = clickListener;
	}

	/**
	 * Called when the positive button is pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		buttonListener.fragment.appealButtonArea.setVisibility(View.GONE);
		// Storing the flag makes refreshHighlight keep the area hidden on later resumes, not only
		// in the current view.
		AppConfigPrefs.setAppealClosed(buttonListener.fragment.appContext, true);
	}
}
