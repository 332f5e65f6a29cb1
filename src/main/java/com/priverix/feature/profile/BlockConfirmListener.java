/*
 * Runs the block once the dialog's yes button is pressed, using the activity and user id held by
 * the BlockClickListener that built it, with a null second argument.
 */
package com.priverix.feature.profile;

import android.content.DialogInterface;

import com.priverix.data.provider.FriendActionHandler;

class BlockConfirmListener implements DialogInterface.OnClickListener {

	final BlockClickListener owner;
	
	BlockConfirmListener(BlockClickListener listener) {
		owner = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new FriendActionHandler(owner.activity,
				owner.activity.getApplicationContext()). blockUser(owner.userId , (String)null);
	}
}
