/*
 * Feeds the popup's contact cursor: a CursorLoader queries the user content URI, and each finished
 * load is cast to a Cursor and passed to bindContactCursor.
 */
package com.priverix.feature.profile;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.priverix.data.provider.UserContract;

/**
 * Loads the contact row whose entry_id equals the activity's entryId. The loader id and args are
 * ignored.
 */
class ProfilePopupCursorCallback implements LoaderManager.LoaderCallbacks {

	final ProfilePopupActivity activity;
	
	ProfilePopupCursorCallback(ProfilePopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleCursor(loader, (Cursor) data);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// entryId is turned into a string by appending "", because selection arguments are
		// strings; for example an entryId of 42 becomes "42".
		return new CursorLoader(activity.getApplicationContext(), UserContract.userUri, null, "entry_id=?", new String[] { activity.entryId + "" }, null);

	}

	/**
	 * Reset does not notify the activity, so the last cursor it was given is not cleared from
	 * here.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
	}

	/**
	 * Forwards the cursor unchanged to the activity, including an empty one.
	 */
	public void handleCursor(Loader loader, Cursor cursor) {
		activity.bindContactCursor(cursor);
	}
}
