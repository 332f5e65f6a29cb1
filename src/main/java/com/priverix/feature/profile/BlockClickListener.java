/*
 * Asks for confirmation before blocking a user: a click shows a yes/no dialog with the user's
 * name, and only the yes button acts, through a BlockConfirmListener that reads this listener's
 * fields.
 */
package com.priverix.feature.profile;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

class BlockClickListener implements View.OnClickListener {

	final String name;
	final String userId;
	final ProfilePopupActivity activity;
	
	BlockClickListener(ProfilePopupActivity activity, String name, String userId) {
		this.activity = activity;
		this.name = name;
		this.userId = userId;
	}
	
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity)
			.setMessage(name + "\n" + 
					activity.getString(R.string.friend_list_confirm_block))
			.setPositiveButton(R.string.yes, new BlockConfirmListener(this))
			.setNegativeButton(R.string.no, null)
			.show();
	}
}
