/*
 * Broadcast receiver that, on any intent it receives, asks its host preference activity to stop
 * the contact services.
 */
package com.priverix.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EntranceReceiver extends BroadcastReceiver {
	final BasePreferenceActivity host;
	
	EntranceReceiver(BasePreferenceActivity host) {
		this.host = host;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		host.stopContactServices(context);
	}
}
