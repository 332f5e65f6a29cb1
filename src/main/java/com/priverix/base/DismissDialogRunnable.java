/*
 * Dismisses the owner callback's dialog when posted to the UI thread.
 */
package com.priverix.base;

class DismissDialogRunnable implements Runnable {
	final ProfilePicCallback owner;
	
	DismissDialogRunnable(ProfilePicCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.dialog.dismiss();
	}
}
