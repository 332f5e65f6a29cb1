/*
 * Drives friend-list filtering from the search box, and only afterTextChanged acts. Empty text
 * hides the count, restores the header and restarts the loader for the current tab. Any other text
 * runs a direct search through the fragment.
 */
package com.priverix.feature.friend;

import android.text.Editable;
import android.text.TextWatcher;

 class SearchTextWatcher implements TextWatcher {
	FriendListFragment fragment;
	SearchTextWatcher(FriendListFragment fragment) {
		this.fragment =fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Comparing with lastSearchText skips re-querying when an edit leaves the text unchanged.
		if (!text.equals(fragment.lastSearchText)) {
			fragment.lastSearchText = text;

			if (text.length() == 0) {
				fragment.adapter.setShowCount(false);
				fragment.adapter.setHeaderEnabled(true);
				if (fragment.tabSettings.getIndex() == 0) {
					// restartLoader is used so that the loader re-queries even if it already
					// exists, replacing the search cursor shown before.
					fragment.getLoaderManager().restartLoader(1, null, fragment.fragment);
				} else if (fragment.tabSettings.getIndex() == 1) {
					fragment.getLoaderManager().restartLoader(2, null, fragment.fragment);
				}
			} else {
				fragment.searchFriends(text);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
