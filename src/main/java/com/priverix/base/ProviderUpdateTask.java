/*
 * Background task that refreshes the contact store's common friends off the UI thread and returns
 * no result.
 */
package com.priverix.base;

import android.os.AsyncTask;

import com.priverix.data.provider.ContactStore;

class ProviderUpdateTask extends AsyncTask<Void, Void, Void> {
	final EntranceActivity activity;
	
	ProviderUpdateTask(EntranceActivity activity) {
		this.activity = activity;
	}
	
	protected Void doInBackground(Void... params) {
		ContactStore.refreshCommonFriends(activity.getApplicationContext());
		return null;
	}
}
