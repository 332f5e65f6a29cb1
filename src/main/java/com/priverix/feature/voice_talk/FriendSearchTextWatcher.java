/*
 * Filters the friend picker as the user types. Empty text hands the list back to the activity's
 * loader. Any other text runs a direct friend search and swaps the resulting cursor into the
 * adapter. Only a cursor this watcher opened earlier is closed when it is replaced.
 */
package com.priverix.feature.voice_talk;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.priverix.data.provider.FriendQuery;

class FriendSearchTextWatcher implements TextWatcher
{
	final VoiceTalkFriendSelectActivity activity;
	
	// Cursor from the last direct search query; loader cursors are not tracked here.
	private Cursor searchCursor;
	
	FriendSearchTextWatcher(final VoiceTalkFriendSelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
	}

	@Override
	public void afterTextChanged(final Editable s)
	{
		final String query = s.toString();
		// Skips callbacks where the text has not changed, so no duplicate query runs.
		if (query.equals(activity.searchText))
		{
			return;
		}
		
		activity.searchText = query;
		
		if (query.length() == 0)
		{
			// The full list hides the match count; loader 0 is restarted to reload it, with the
			// activity as callbacks.
			activity.friendAdapter.setShowCount(false);
			activity.getSupportLoaderManager().restartLoader(0, null, activity.self);
		}
		else
		{
			activity.friendAdapter.setShowCount(true);
			// The extra clause restricts matches to users whose user_st is 2.
			final Cursor cursor = FriendQuery.searchFriends(activity.context, query, " AND user_st = 2");
			final Cursor oldCursor = activity.friendAdapter.swapCursor(cursor);
			// A cursor supplied by the loader is left open here, because closing it is the
			// loader's job.
			if (oldCursor != null && oldCursor == searchCursor)
			{
				oldCursor.close();
			}
			searchCursor = cursor;
		}		
	}
}
