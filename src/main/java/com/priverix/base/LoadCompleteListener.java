package com.priverix.base;

import com.a.a.l;

class LoadCompleteListener implements l {
	final EntranceActivity activity;
	
	LoadCompleteListener(EntranceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		// Only re-arms the activity's tap guard; nothing else happens on completion.
		activity.tapAllowed = true;
	}
}
