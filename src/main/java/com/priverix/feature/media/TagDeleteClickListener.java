/*
 * Asks before removing one tag on the edit screen. Yes runs TagDialogClickListener with this
 * listener, and No just closes the dialog.
 */
package com.priverix.feature.media;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

/** 削除タップ */
class TagDeleteClickListener implements View.OnClickListener {

	final MediaEditTagActivity activity;
	final Contact tag;

	TagDeleteClickListener(MediaEditTagActivity activity, Contact tag) {
		this.activity = activity;
		this.tag = tag;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		// activity.activity is the edit screen's self-reference, used here as the dialog's
		// Context.
		new AlertDialog.Builder(activity.activity).setTitle(R.string.confirm).setMessage(R.string.confirm_tag_deletion)
				.setPositiveButton(R.string.yes, new TagDialogClickListener(this)).setNegativeButton(R.string.no, null).show();
	}
}
