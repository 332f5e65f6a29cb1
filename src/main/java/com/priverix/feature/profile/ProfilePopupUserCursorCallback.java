/*
 * Feeds the popup's user cursor: the loader queries one user by id, and each finished load is cast
 * to a Cursor and passed to bindUserCursor.
 */
package com.priverix.feature.profile;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.priverix.data.provider.UserContract;

/**
 * Loads the row at the user URI with activity.userId appended and binds it as the user cursor.
 */
class ProfilePopupUserCursorCallback implements LoaderManager.LoaderCallbacks {

	final ProfilePopupActivity activity;
	
	ProfilePopupUserCursorCallback(ProfilePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleCursor(loader, (Cursor) data);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// The user id is appended as the last path segment, with no projection, selection or sort
		// order; for example a userId of "abc" queries userUri followed by "/abc".
		return new CursorLoader(activity.getApplicationContext(), Uri.withAppendedPath(UserContract.userUri, activity.userId), null, null, null, null);
	}

	/**
	 * Reset does not notify the activity, so the last user cursor it was given is not cleared from
	 * here.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
	}

	/**
	 * Forwards the cursor unchanged to the activity, including an empty one.
	 */
	public void handleCursor(Loader loader, Cursor cursor) {
		activity.bindUserCursor(cursor);
	}
}
