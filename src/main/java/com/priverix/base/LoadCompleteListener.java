package com.priverix.base;

import com.external.listener.CompletionListener;

class LoadCompleteListener implements CompletionListener {
	final EntranceActivity activity;
	
	LoadCompleteListener(EntranceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete() {
		// Only sets the activity's loadFinished flag; nothing else happens on completion.
		activity.loadFinished = true;
	}
}
