/*
 * Timer task that calls the owner's upload on the Timer's background thread.
 */
package com.priverix.feature.clientlog;

import java.util.TimerTask;

class UploadTask extends TimerTask {

	private final ClientLogUploader owner;

	UploadTask(ClientLogUploader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.upload();
	}
}
